/*
 * Small working replacement for the rate-me library (not served here), written from app/CalledClass's calls:
 * what the rating dialog reports to the app.
 */
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        HIGH_RATING_SENT_TO_STORE,
        LOW_RATING_SENT_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        SHARED_APP,
        DISMISSED_WITH_BACK_OR_CLICK,
        DISMISSED_WITH_CROSS
    }

    void onRating(RatingAction action, float rating);
}
