/*
 * Small working replacement for the rate-me library (not served here): decides when the rating dialog is due.
 * Each call of shouldShowRateDialog counts as a launch; days count from the app's first install time.
 */
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

public class RateMeDialogTimer {

    private static final String LAUNCHES = "launches";
    private static final String RATED = "rated";
    private static final String OPT_OUT = "opt_out";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_me", Context.MODE_PRIVATE);
    }

    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        // Each call here counts as one launch, whereas the rate-me library counts launches in a
        // separate RateMeDialogTimer.onStart call and only reads the count in
        // shouldShowRateDialog.
        int launches = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putInt(LAUNCHES, launches).apply();
        if (wasRated(context) || prefs.getBoolean(OPT_OUT, false)) {
            return false;
        }
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return launches >= launchTimes
                && System.currentTimeMillis() - installed >= TimeUnit.DAYS.toMillis(installDays);
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(RATED, true).apply();
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(OPT_OUT, optOut).apply();
    }
}
