/*
 * Robolectric test that MainActivity's gallery and camera buttons both lead to CropActivityV2,
 * with the chosen image's URI as the "imageuri" string extra. Each result goes back through
 * ShadowActivity.receiveResult on the very Intent that was started. setUp first clears
 * FileProvider's cached paths, because the capture URI is expected to carry the app's own
 * authority.
 */
package com.mimebex.light.crown.photo.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.mimebex.light.crown.photo.stickers.activity.CropActivityV2;
import com.mimebex.light.crown.photo.stickers.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.clearFileProviderCache();
    }

    @Test
    public void galleryAndCameraOpenTheCropScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Passing the started Intent lets the shadow supply its request code to onActivityResult.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivityV2.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.toString(), crop.getStringExtra("imageuri"));

        // Robolectric resolves no camera app by default; this entry lets a lookup for
        // ACTION_IMAGE_CAPTURE find one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadow.getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName(), output.getAuthority());

        // A cancelled capture must start nothing.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // An OK result with null data still counts, and the crop screen gets the EXTRA_OUTPUT URI
        // the camera was told to write to.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.toString(), shadow.getNextStartedActivity().getStringExtra("imageuri"));
    }
}
