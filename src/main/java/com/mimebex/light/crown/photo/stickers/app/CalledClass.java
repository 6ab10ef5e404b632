/*
 * Shows the app's rating dialog from the rate-me library, either on the library's timer through
 * RateUs or unconditionally through showRateMe. Both paths build the same dialog with the app's
 * colours, email feedback, a share button and a rating listener, and show it through the
 * Activity's fragment manager, so the context passed in has to be an Activity.
 */
package com.mimebex.light.crown.photo.stickers.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.activity.SaveActivity;

import java.util.Arrays;

public class CalledClass {

    public static void RateUs(Context context) {
        // The library's timer is asked with the values 3 and 6; the dialog appears only if it is
        // due and the user has not already rated.
        boolean show = RateMeDialogTimer.shouldShowRateDialog(context, 3, 6);
        if (show) {
            if (!RateMeDialogTimer.wasRated(context)) {

                showCustomRateMeDialog(context);

            }
        }
    }

    public static void showRateMe(Context context) {
        showCustomRateMeDialog(context);
    }

    private static void showCustomRateMeDialog(final Context mContext) {
        OnRatingListener callBack = new DefaultOnRatingListener() {
            @Override
            public void onRating(OnRatingListener.RatingAction ratingAction, float v) {
                Log.d("Rate", ratingAction.name());
                // Actions are matched by enum name. For these four outcomes SaveActivity.rate_type
                // becomes -1 and the opt-out flag is set to false; any other action is only
                // logged.
                if (Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK",
                        "SHARED_APP",
                        "DISMISSED_WITH_BACK_OR_CLICK",
                        "DISMISSED_WITH_CROSS").contains(ratingAction.name())) {

                    SaveActivity.rate_type = -1;
                    RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                }

            }

            // Parcelable methods of the listener type; nothing is written, so the callback carries
            // no state when parcelled.
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
            }

        };

        RateMeDialog rateMeDialog = new RateMeDialog.Builder(mContext.getPackageName(),
                mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorDark))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(callBack)
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .build();
        // The cast needs an Activity; the dialog is added to its fragment manager under the tag
        // custom-dialog.
        rateMeDialog.show(((Activity) mContext).getFragmentManager(), "custom-dialog");
    }


}
