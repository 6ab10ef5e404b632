/*
 * Runs EditActivity on a 40x30 bitmap placed in the static crop slot, and drives its views with
 * synthetic touches and grid taps. The tests check fitting, panning, pinch zoom, double tap and
 * pick taps opening the gallery, a picked photo replacing the first, assets shown from each grid,
 * and saving into DCIM followed by SaveActivity.
 */
package com.mimebex.light.crown.photo.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.light.crown.photo.stickers.activity.BaseActivity;
import com.mimebex.light.crown.photo.stickers.activity.EditActivity;
import com.mimebex.light.crown.photo.stickers.activity.SaveActivity;
import com.mimebex.light.crown.photo.stickers.customview.GestureImageview;
import com.mimebex.light.crown.photo.stickers.customview.ZoomLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private EditActivity activity;
    private RelativeLayout frame;
    private ZoomLayout zoomLayout;

    @Before
    public void setUp() {
        // Must be set before the activity starts, since the runnable posted in onCreate reads this
        // bitmap.
        BaseActivity.setFinalCropedImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        activity = Robolectric.setupActivity(EditActivity.class);
        // Running the main looper for a second lets that posted runnable and the layout pass
        // finish.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        frame = (RelativeLayout) activity.findViewById(R.id.rl_frame);
        // Index 0 is where EditActivity inserted the zoom layout.
        zoomLayout = (ZoomLayout) frame.getChildAt(0);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Builds one event from x,y pairs: (100,100,150,100) makes two finger pointers with ids 0 and
     * 1; downTime is 0 and the remaining arguments are flags, precision and the touchscreen
     * source.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Returns the 3x3 image matrix as nine floats, read through the Matrix index constants.
     */
    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static void tap(GridView grid, int position) {
        // getChildAt counts only laid-out cells, so position must be one of the visible cells;
        // idling afterwards runs posted work.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCroppedPhotoAndPicksAnother() throws Exception {
        assertEquals(frame.getWidth(), zoomLayout.getWidth());
        assertEquals(View.VISIBLE, zoomLayout.zoomimageVew.getVisibility());
        assertEquals(View.GONE, zoomLayout.ivPick.getVisibility());
        assertEquals(40, shown(zoomLayout.zoomimageVew).getWidth());
        GestureImageview image = zoomLayout.zoomimageVew;
        float[] fitted = matrix(image);
        // Fitting gives the CENTER scale, the smaller of the two frame/bitmap ratios.
        assertEquals(Math.min(frame.getWidth() / 40f, frame.getHeight() / 30f), fitted[Matrix.MSCALE_X], 0.01f);

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 50, 50));
        // Moving from 50,50 to 80,90 should add 30 to the x offset and 40 to the y offset.
        image.dispatchTouchEvent(touch(t + 10, MotionEvent.ACTION_MOVE, 80, 90));
        image.dispatchTouchEvent(touch(t + 20, MotionEvent.ACTION_UP, 80, 90));
        assertEquals(fitted[Matrix.MTRANS_X] + 30, matrix(image)[Matrix.MTRANS_X], 0.01f);
        assertEquals(fitted[Matrix.MTRANS_Y] + 40, matrix(image)[Matrix.MTRANS_Y], 0.01f);

        // Starting 480 ms after the last lift keeps this down from counting as the second tap of a
        // double tap.
        image.dispatchTouchEvent(touch(t + 500, MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index sits in the action bits, so this is the second finger going down.
        image.dispatchTouchEvent(touch(t + 510, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        image.dispatchTouchEvent(touch(t + 520, MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // Span goes 50 then 200 then 300; the scale gesture starts at the move to 200, taking it
        // as the base, so the move to 300 scales by 300/200 = 1.5.
        image.dispatchTouchEvent(touch(t + 530, MotionEvent.ACTION_MOVE, 0, 100, 300, 100));
        assertEquals(fitted[Matrix.MSCALE_X] * 1.5f, matrix(image)[Matrix.MSCALE_X], 0.01f);
        image.dispatchTouchEvent(touch(t + 540, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 300, 100));
        image.dispatchTouchEvent(touch(t + 550, MotionEvent.ACTION_UP, 0, 100));

        // A fresh down, up and down within 150 ms count as a double tap, which reaches
        // EditActivity's listener and opens a gallery pick.
        image.dispatchTouchEvent(touch(t + 1000, MotionEvent.ACTION_DOWN, 60, 60));
        image.dispatchTouchEvent(touch(t + 1050, MotionEvent.ACTION_UP, 60, 60));
        image.dispatchTouchEvent(touch(t + 1150, MotionEvent.ACTION_DOWN, 60, 60));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        // The pick button opens the same kind of gallery request.
        zoomLayout.ivPick.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File other = TestSupport.photo(activity.getCacheDir(), 20, 50);
        // Feeding the result back runs onActivityResult, which hands the file URI to the zoom
        // layout.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        // The new image arrives asynchronously, so this polls up to 100 times at 50 ms each, about
        // five seconds, idling the looper so posted results can land.
        for (int i = 0; i < 100 && zoomLayout.getImage() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Width 20 shows the picked 20x50 photo replaced the 40x30 one.
        assertEquals(20, shown(zoomLayout.zoomimageVew).getWidth());
    }

    @Test
    public void laysLightsOverlaysAndStickersOverThePhoto() {
        GridView lights = (GridView) activity.findViewById(R.id.gv_light);
        ImageView light = (ImageView) activity.findViewById(R.id.iv_light);
        // The test assets hold two lights, and no light is shown until one is tapped.
        assertEquals(2, lights.getCount());
        assertNull(light.getDrawable());
        tap(lights, 1);
        assertNotNull(shown(light));
        // Only the tapped cell shows the selection marker.
        assertNull(((ImageView) lights.getChildAt(0).findViewById(R.id.iv_back_select)).getDrawable());
        assertNotNull(((ImageView) lights.getChildAt(1).findViewById(R.id.iv_back_select)).getDrawable());

        GridView overlays = (GridView) activity.findViewById(R.id.gv_overlay);
        tap(overlays, 0);
        assertNotNull(shown((ImageView) activity.findViewById(R.id.iv_overlay)));

        GridView categories = (GridView) activity.findViewById(R.id.gv_sticker_cat);
        GridView stickers = (GridView) activity.findViewById(R.id.gv_stickers);
        // The category grid has one cell per entry of the stickerText array.
        assertEquals(activity.getResources().getStringArray(R.array.stickerText).length, categories.getCount());
        // The sticker grid stays empty until a category is chosen.
        assertEquals(0, stickers.getCount());
        tap(categories, 1);
        assertEquals(2, stickers.getCount());
        // Category 1 maps to a folder with two stickers, listed with heart_pink.png first.
        assertEquals("heart_pink.png", stickers.getChildAt(0).findViewById(R.id.ivSticker).getTag());
        int children = frame.getChildCount();
        tap(stickers, 0);
        tap(stickers, 1);
        // Each tap adds one child to the frame, and earlier stickers stay.
        assertEquals(children + 2, frame.getChildCount());
        // The first new child holds the bitmap of the tapped sticker, 64 pixels wide.
        assertEquals(64, shown((ImageView) frame.getChildAt(children)).getWidth());
    }

    @Test
    public void savesThePictureAndShowsIt() {
        activity.findViewById(R.id.btn_save).performClick();
        // Saving starts SaveActivity with the saved file's path in the "picture_path" extra.
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("picture_path"));
        // The file goes into a DCIM subfolder named after the app and is written as PNG.
        assertTrue(file.getParentFile().getPath().endsWith("DCIM/" + activity.getString(R.string.app_name)));
        assertTrue(file.getName().endsWith(".png"));

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saved).setup().get();
        Bitmap shown = shown((ImageView) save.findViewById(R.id.iv_saved));
        // The shown picture matches the frame's size, so the whole frame was drawn at its laid-out
        // size.
        assertEquals(frame.getWidth(), shown.getWidth());
        assertEquals(frame.getHeight(), shown.getHeight());
    }
}
