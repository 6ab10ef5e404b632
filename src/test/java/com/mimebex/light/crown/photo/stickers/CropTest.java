/*
 * Drives CropActivityV2 with the URI string it expects from the launcher, once for a file path and
 * once for a content URI, and checks the crop box size, each fixed ratio, the bitmap stored for
 * the editor and the start of EditActivity. A second test shows that saving without a readable
 * photo only finishes the screen.
 */
package com.mimebex.light.crown.photo.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.mimebex.light.crown.photo.stickers.activity.BaseActivity;
import com.mimebex.light.crown.photo.stickers.activity.CropActivityV2;
import com.mimebex.light.crown.photo.stickers.activity.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper lets work posted during creation, such as loading and sizing the
     * photo, finish before the test inspects views.
     */
    private CropActivityV2 crop(String imageuri) {
        CropActivityV2 activity = Robolectric.buildActivity(CropActivityV2.class,
                new Intent(context, CropActivityV2.class).putExtra("imageuri", imageuri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        // Resets TestSupport's FileProvider state so each test sets up its own shared-file
        // mapping.
        TestSupport.clearFileProviderCache();
    }

    @Test
    public void cropsAFileOrContentPhotoAndOpensTheEditor() throws Exception {
        // A 200x100 photo in the cache directory, passed as a plain path.
        File file = TestSupport.photo(context.getCacheDir(), 200, 100);
        CropActivityV2 activity = crop(file.getAbsolutePath());
        // The activity deletes the file it was given once it has read it.
        assertFalse(file.exists());
        View main = activity.findViewById(R.id.main_layout);
        View resize = activity.findViewById(R.id.rl_cropresize);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
        assertEquals(main.getWidth(), resize.getLayoutParams().width);
        // For the 2:1 photo the resize box takes the full width and half that height.
        assertEquals(main.getWidth() / 2, resize.getLayoutParams().height);

        CropImageView cropView = (CropImageView) activity.findViewById(R.id.iv_cropview);
        // Each row is a button id followed by the width and height of the ratio it should set; the
        // crop rectangle must match within 0.05.
        int[][] ratios = {{R.id.rl_ration_1_1, 1, 1}, {R.id.rl_ration_16_9, 16, 9}, {R.id.rl_ration_9_16, 9, 16}, {R.id.rl_ration_3_2, 3, 2}};
        for (int[] ratio : ratios) {
            activity.findViewById(ratio[0]).performClick();
            RectF rect = cropView.getActualCropRect();
            assertEquals(ratio[1] / (float) ratio[2], rect.width() / rect.height(), 0.05f);
        }
        // Free ratio is chosen before saving, and the saved crop still keeps the photo's 2:1
        // proportion.
        activity.findViewById(R.id.rl_ratio_free).performClick();

        activity.findViewById(R.id.saveBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(200 / 100f, BaseActivity.getFinalCropedImage().getWidth() / (float) BaseActivity.getFinalCropedImage().getHeight(), 0.05f);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        // A 100x300 portrait photo in the files directory, shared through a content URI whose
        // authority is the package name.
        File shared = TestSupport.photo(context.getFilesDir(), 100, 300);
        activity = crop(FileProvider.getUriForFile(context, context.getPackageName(), shared).toString());
        main = activity.findViewById(R.id.main_layout);
        assertEquals(main.getHeight(), activity.findViewById(R.id.rl_cropresize).getLayoutParams().height);
        // A tall photo fills the height instead, and the width is a third of it.
        assertEquals(main.getHeight() / 3, activity.findViewById(R.id.rl_cropresize).getLayoutParams().width);
        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingWithoutAPhotoOnlyCloses() throws Exception {
        File file = new File(context.getCacheDir(), "gone.png");
        // Cleared first so the null check below proves that this save stored nothing.
        BaseActivity.setFinalCropedImage(null);
        CropActivityV2 activity = crop(file.getAbsolutePath());
        activity.findViewById(R.id.saveBtn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(BaseActivity.getFinalCropedImage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
