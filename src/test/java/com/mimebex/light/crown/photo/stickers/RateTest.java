/*
 * Robolectric tests of CalledClass's rating prompt over a SaveActivity. The prompt is the
 * DialogFragment tagged "custom-dialog", looked up after idling the main looper, so null means
 * none is showing. rate() sets the stars and clicks the button labelled OK. The static
 * SaveActivity.rate_type is expected to stay 0 after a high rating or sent feedback, and to become
 * -1 after cancelling or refusing feedback.
 */
package com.mimebex.light.crown.photo.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.RatingBar;

import com.mimebex.light.crown.photo.stickers.activity.SaveActivity;
import com.mimebex.light.crown.photo.stickers.app.CalledClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private SaveActivity activity;

    @Before
    public void setUp() {
        // rate_type is static, so a -1 from one test could carry into the next without this reset.
        SaveActivity.rate_type = 0;
        activity = Robolectric.setupActivity(SaveActivity.class);
    }

    private DialogFragment dialog() {
        // Idling runs pending fragment transactions, so a dialog just shown can be found and a
        // dismissed one is gone.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("custom-dialog");
    }

    private void rate(int stars) {
        DialogFragment dialog = dialog();
        TestSupport.views(dialog.getDialog().getWindow().getDecorView(), RatingBar.class).get(0).setRating(stars);
        for (Button button : TestSupport.views(dialog.getDialog().getWindow().getDecorView(), Button.class)) {
            // The buttons have no ids, so OK is matched by its text.
            if ("OK".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateUsWaitsForTheTimerAndStopsOnceRated() {
        // The loop makes four calls and does not use its counter; none of them may show the
        // prompt, while the fifth call below must.
        for (int launch = 2; launch <= 5; launch++) {
            CalledClass.RateUs(activity);
        }
        assertNull(dialog());
        CalledClass.RateUs(activity);
        assertNotNull(dialog());

        // Five stars, being 4 or more, open the store page instead of asking for feedback.
        rate(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertNull(dialog());
        assertEquals(0, SaveActivity.rate_type);
        CalledClass.RateUs(activity);
        assertNull(dialog());
    }

    @Test
    public void dismissalsAndRefusalsSetRateTypeToMinusOne() {
        CalledClass.showRateMe(activity);
        dialog().getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, SaveActivity.rate_type);

        // Without this reset, the earlier -1 would mask the 0 expected below.
        SaveActivity.rate_type = 0;
        CalledClass.showRateMe(activity);
        rate(2);
        // Two stars are below 4, so the rating dialog closes and an AlertDialog asks for e-mail
        // feedback.
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mailto:feedback@mail.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, SaveActivity.rate_type);

        CalledClass.showRateMe(activity);
        rate(3);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, SaveActivity.rate_type);
    }
}
