/*
 * Stand-in for the ad service's AdListener (the real ad SDK is not served here): only what app/Ads calls.
 */
package com.google.android.gms.ads;

/**
 * The real AdListener also has onAdLoaded and onAdFailedToLoad, which this stub lacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
