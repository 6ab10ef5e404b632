/*
 * Stand-in for the ad service's AdRequest (the real ad SDK is not served here): only what app/Ads calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
