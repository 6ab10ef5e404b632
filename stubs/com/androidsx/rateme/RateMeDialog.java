/*
 * Small working replacement for the rate-me library (not served here), written from app/CalledClass's calls:
 * the rating dialog and its Builder. OK with 4 or 5 stars opens the app's store page and records the rating;
 * fewer stars ask whether to send feedback by e-mail. Every action reaches the OnRatingListener.
 */
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private String packageName, appName, feedbackEmail;
    private int headerBackgroundColor, bodyBackgroundColor, bodyTextColor, rateButtonPressedBackgroundColor, appIcon;
    private boolean showShareButton, showOKButtonByDefault;
    private OnRatingListener onRatingListener;
    private RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(headerBackgroundColor);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(appIcon);
        header.addView(icon);
        TextView title = new TextView(activity);
        title.setText(appName);
        title.setTextColor(Color.WHITE);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS);
                dismiss();
            }
        });
        header.addView(close);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(bodyBackgroundColor);
        body.addView(header);
        TextView text = new TextView(activity);
        text.setText("How do you like " + appName + "?");
        text.setTextColor(bodyTextColor);
        body.addView(text);
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Button ok = new Button(activity);
        ok.setText("OK");
        ok.setTextColor(Color.WHITE);
        StateListDrawable okBackground = new StateListDrawable();
        okBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rateButtonPressedBackgroundColor));
        okBackground.addState(new int[0], new ColorDrawable(headerBackgroundColor));
        ok.setBackgroundDrawable(okBackground);
        ok.setVisibility(showOKButtonByDefault ? View.VISIBLE : View.GONE);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                ok.setVisibility(View.VISIBLE);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        body.addView(ok);
        if (showShareButton) {
            Button share = new Button(activity);
            share.setText("Share");
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, storePage().toString()));
                    report(OnRatingListener.RatingAction.SHARED_APP);
                    dismiss();
                }
            });
            body.addView(share);
        }
        return new AlertDialog.Builder(activity).setView(body).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(OnRatingListener.RatingAction.DISMISSED_WITH_BACK_OR_CLICK);
    }

    private void rate() {
        final Activity activity = getActivity();
        dismiss();
        if (ratingBar.getRating() >= 4) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storePage()));
            RateMeDialogTimer.setRated(activity);
            report(OnRatingListener.RatingAction.HIGH_RATING_SENT_TO_STORE);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Would you tell us what to improve by e-mail?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail)));
                        report(OnRatingListener.RatingAction.LOW_RATING_SENT_FEEDBACK);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
                    }
                })
                .show();
    }

    private Uri storePage() {
        return Uri.parse("market://details?id=" + packageName);
    }

    private void report(OnRatingListener.RatingAction action) {
        onRatingListener.onRating(action, ratingBar.getRating());
    }

    public static class Builder {
        private final RateMeDialog dialog = new RateMeDialog();

        public Builder(String packageName, String appName) {
            dialog.packageName = packageName;
            dialog.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) {
            dialog.headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            dialog.bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            dialog.bodyTextColor = color;
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            dialog.feedbackEmail = email;
            return this;
        }

        public Builder showAppIcon(int icon) {
            dialog.appIcon = icon;
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            dialog.showShareButton = show;
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            dialog.showOKButtonByDefault = show;
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            dialog.onRatingListener = listener;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            dialog.rateButtonPressedBackgroundColor = color;
            return this;
        }

        public RateMeDialog build() {
            return dialog;
        }
    }
}
