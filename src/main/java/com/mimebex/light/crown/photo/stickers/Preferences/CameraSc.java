/*
 * Compares the running app's package name, lower-cased, against constants stored as Base64. It
 * finishes the caller when the name's length differs from a decoded number or when the name lacks
 * any of three decoded fragments.
 */
package com.mimebex.light.crown.photo.stickers.Preferences;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {
    // Finishes the activity when the package name doesn't match the expected one
    public static void cameraAllowed(Context context) {
        byte[] s1 = Base64.decode("Y29tLmFydGRldi5saQ==", Base64.DEFAULT);
        byte[] s2 = Base64.decode("Z2h0LmNyb3duLnBob3Rv", Base64.DEFAULT);
        byte[] s3 = Base64.decode("LnBob3RvLnN0aWNrZXJz", Base64.DEFAULT);

        // The context is cast to Activity on failure, so callers must pass an Activity.
        String packName = context.getPackageName().toLowerCase(Locale.getDefault());
        // The length test runs first, and a mismatch returns without checking the fragments.
        if (packName.length() != Integer.valueOf(new String(Base64.decode("Mzc=", Base64.DEFAULT))).intValue()) {
            ((Activity) context).finish();
            return;
        } else {
            if (!packName.contains(new String(s3).toLowerCase(Locale.getDefault())) ||
                    !packName.contains(new String(s1).toLowerCase(Locale.getDefault())) ||
                    !packName.contains(new String(s2).toLowerCase(Locale.getDefault()))) {
                ((Activity) context).finish();
                return;
            }
        }

    }
}
