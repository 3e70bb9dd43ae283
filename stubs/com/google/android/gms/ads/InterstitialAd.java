// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): never loads an ad, so isLoaded() is false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; a real ad becomes loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
