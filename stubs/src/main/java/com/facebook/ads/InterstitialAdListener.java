// Stand-in for Audience Network's InterstitialAdListener (com.facebook.ads): ad events plus the
// interstitial's shown and closed events.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
