// Stand-in for AdMob's AdView (play-services-ads): a banner that shows a plain "Ad" placeholder
// of its size. loadAd reports onAdLoaded (onAdFailedToLoad without a connected network) and a tap
// reports onAdClicked and onAdLeftApplication, all on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Draws a gray placeholder of the set size instead of requesting an ad from AdMob. It ignores the
 * AdRequest, and it uses the ad unit id only for the null check, where the real AdView sends both
 * to fetch an ad.
 */
public final class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            mainHandler.post(() -> {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            });
            return;
        }
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
        setOnClickListener(v -> mainHandler.post(() -> {
            if (adListener == null) return;
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }));
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
