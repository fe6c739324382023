// Stand-in for Audience Network's AdView (com.facebook.ads): a banner that shows a plain "Ad"
// placeholder of its size. loadAd reports onAdLoaded (onError without a connected network) and a
// tap reports onAdClicked, all on the main looper.
package com.facebook.ads;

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
 * Shows a gray "Ad" placeholder instead of fetching a real creative, uses placementId only in
 * toString, and never reports onLoggingImpression, unlike the real Audience Network AdView, which
 * requests ads from the network and logs impressions.
 */
public final class AdView extends FrameLayout implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            mainHandler.post(() -> {
                if (adListener != null) adListener.onError(this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
            });
            return;
        }
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
        addView(placeholder, new LayoutParams(width, (int) (adSize.height * density), Gravity.CENTER));
        setOnClickListener(v -> mainHandler.post(() -> {
            if (adListener != null) adListener.onAdClicked(this);
        }));
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }

    @Override
    public String toString() {
        return "AdView{placementId=" + placementId + "}";
    }
}
