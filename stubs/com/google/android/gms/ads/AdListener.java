/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, with the callbacks that the games override.
 * InterstitialAd calls c() when a shown ad is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
