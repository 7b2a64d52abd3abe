// Stand-in for the Google Mobile Ads AdListener (the ad SDK is not rebuilt): the interstitial's
// callbacks; a subclass overrides the ones it answers, the rest do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
