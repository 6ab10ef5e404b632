/*
 * Wraps one interstitial ad that is requested when the object is built and requested again each
 * time it closes, so an ad is usually ready for the next show. The navigation-style methods check
 * whether the ad has loaded: if so they show it and run the follow-up step, finishing an activity
 * or starting one, in the close callback, and if not they run that step at once.
 * showInterstitialEditor and selfInterstitial only show a loaded ad and otherwise do nothing. A
 * static click counter gates the Context variant.
 */
package com.mimebex.light.crown.photo.stickers.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    /**
     * Static, so the count is shared by every Ads instance; it starts at 1 and is reset to 1
     * whenever a navigation variant shows an ad.
     */
    private static int countClickIntertitial = 1;
    /**
     * Threshold for the Context variant: from 1 the counter reaches 4 on the third call, so that
     * variant shows at most every third call, and only if loaded. Other variants also bump and
     * reset the counter.
     */
    private int MaxIntertitial = 4;
    private InterstitialAd mInterstitialAd;
    private Context mContext;

    public Ads(@NonNull Context mContext) {
        // The ad unit id is kept Base64-encoded and is decoded to bytes, then to a String using
        // the platform default charset.
        String base64 = "Y2EtYXBwLXB1Yi02NjYxMjAyMjk3MTU2NTQ3LzE1Mjg4NzczMTU=";
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        this.mContext = mContext;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(new String(decode));
        // Loading starts right away so that isLoaded can already be true by the first show call.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(final Context context) {
        countClickIntertitial++;
        boolean ready = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            ready = true;

        boolean countReached = countClickIntertitial >= MaxIntertitial;

        if (ready && countReached) {
            showInterstitialAd(context);
            countClickIntertitial = 1;
        } else {
            // When the ad is not ready or the count is short, an Activity context is finished at
            // once so the exit never waits on an ad; any other context leaves nothing to do.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

    }

    public void showInterstitialEditor() {
        countClickIntertitial++;
        boolean ready = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            ready = true;
        if (ready) {
            // Each show installs a new listener, replacing the one from any earlier call, so the
            // close action matches the latest request.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }


            });
            mInterstitialAd.show();
        }

    }

    public void showInterstitial(Class<?> activityClass) {
        countClickIntertitial++;
        boolean ready = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            ready = true;

        if (ready) {
            showInterstitialAd(activityClass);
            countClickIntertitial = 1;
        } else {
            // FLAG_ACTIVITY_NEW_TASK is added because mContext need not be an Activity, and
            // starting an activity from a non-Activity context requires it.
            mContext.startActivity(new Intent(mContext, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    public void showInterstitial(final Intent intent) {
        countClickIntertitial++;
        boolean ready = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            ready = true;

        if (ready) {
            showInterstitialAd(intent);
            countClickIntertitial = 1;
        } else {
            // The intent is started as given, so any flags it needs must already be set by the
            // caller.
            mContext.startActivity(intent);
        }

    }

    // Self Invoker

    public void selfInterstitial(Intent intent) {
        // Show Ads Interstitial
        boolean ready = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            ready = true;

        // With no loaded ad this method does nothing, and unlike the other variants it never
        // touches the counter.
        if (ready) {
            selfInvokerInter();
        }
    }

    private void selfInvokerInter() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.show();
    }

    private void showInterstitialAd(final Context context) {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad first, then finishes the screen only if the stored context
                // is an Activity.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

        });
        mInterstitialAd.show();


    }

    private void showInterstitialAd(final Class<?> activityClass) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The target activity starts only after the ad is dismissed, so the user sees the
                // ad before moving on.
                mContext.startActivity(new Intent(mContext, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }

        });
        mInterstitialAd.show();


    }

    private void showInterstitialAd(final Intent intent) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Deferred to the close callback, so the intent runs only once the ad has been
                // dismissed.
                mContext.startActivity(intent);

            }

        });
        mInterstitialAd.show();

    }

}
