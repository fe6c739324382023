// Stand-in for AdMob's InterstitialAd (play-services-ads): loadAd reports onAdLoaded
// (onAdFailedToLoad without a connected network); show() opens a full-screen "Ad" dialog
// (onAdOpened), a tap on it reports onAdClicked and onAdLeftApplication, and closing it reports
// onAdClosed, all on the main looper. An ad is shown once per load.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        mainHandler.post(() -> {
            loaded = online;
            if (adListener == null) return;
            if (online) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    // Does nothing unless an ad is loaded.
    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> mainHandler.post(() -> {
            if (adListener == null) return;
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }));
        dialog.setContentView(placeholder);
        dialog.setOnShowListener(d -> mainHandler.post(() -> {
            if (adListener != null) adListener.onAdOpened();
        }));
        dialog.setOnDismissListener(d -> mainHandler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        }));
        dialog.show();
    }
}
