// Stand-in for Audience Network's AdListener (com.facebook.ads): ad events, reported on the main
// looper by the AdView and InterstitialAd stand-ins.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
