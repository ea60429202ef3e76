/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: no network and nothing drawn. An ad
 * counts as loaded once loadAd is called; show() uses it up and tells the listener it was closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, loads with no ad unit ID set.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.c();
    }
}
