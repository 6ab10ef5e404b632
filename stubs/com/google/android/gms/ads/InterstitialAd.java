/*
 * Stand-in for the ad service's InterstitialAd (the real ad SDK is not served here), with no network:
 * loadAd loads a blank ad at once; show() logs it, leaves the ad unloaded and reports onAdClosed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * This stub ignores the unit ID, unlike the real InterstitialAd, which throws from loadAd when
     * none was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "blank ad shown");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
