/*
 * Small working replacement for the rate-me library (not served here): a listener that only logs each action.
 */
package com.androidsx.rateme;

import android.os.Parcel;
import android.util.Log;

public class DefaultOnRatingListener implements OnRatingListener {

    @Override
    public void onRating(RatingAction action, float rating) {
        Log.d("RateMe", action + " " + rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
