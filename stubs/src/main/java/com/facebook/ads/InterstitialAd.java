// Stand-in for Audience Network's InterstitialAd (com.facebook.ads): loadAd reports onAdLoaded
// (onError without a connected network); show() opens a full-screen "Ad" dialog
// (onInterstitialDisplayed), a tap on it reports onAdClicked, and closing it reports
// onInterstitialDismissed, all on the main looper. An ad is shown once per load.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        mainHandler.post(() -> {
            loaded = online;
            if (adListener == null) return;
            if (online) adListener.onAdLoaded(this);
            else adListener.onError(this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
        });
    }

    // Returns false, showing nothing, unless an ad is loaded.
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> mainHandler.post(() -> {
            if (adListener != null) adListener.onAdClicked(this);
        }));
        dialog.setContentView(placeholder);
        dialog.setOnShowListener(d -> mainHandler.post(() -> {
            if (adListener != null) adListener.onInterstitialDisplayed(this);
        }));
        dialog.setOnDismissListener(d -> mainHandler.post(() -> {
            if (adListener != null) adListener.onInterstitialDismissed(this);
        }));
        dialog.show();
        return true;
    }

    @Override
    public String toString() {
        return "InterstitialAd{placementId=" + placementId + "}";
    }
}
