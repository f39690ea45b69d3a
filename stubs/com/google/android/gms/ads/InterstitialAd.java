/*
 * Stand-in for the AdMob interstitial (Google Mobile Ads), which is not served here. No ad network
 * is reached, so the interstitial never reports itself loaded and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad network: nothing loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
