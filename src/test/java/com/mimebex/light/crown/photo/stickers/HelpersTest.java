/*
 * Exercises the helper classes directly: AISDatabase's argument checks and return values on an
 * in-memory table, AISPreference's bitmap round trip and file removal, AISAnimation, AISCommon's
 * app, screen, bitmap, share-target and content URI helpers, the Ads counter and CameraSc. Ads are
 * counted by log lines under the "InterstitialAd" tag.
 */
package com.mimebex.light.crown.photo.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.mimebex.light.crown.photo.stickers.Preferences.AISPreference;
import com.mimebex.light.crown.photo.stickers.Preferences.CameraSc;
import com.mimebex.light.crown.photo.stickers.activity.EditActivity;
import com.mimebex.light.crown.photo.stickers.activity.MainActivity;
import com.mimebex.light.crown.photo.stickers.activity.SaveActivity;
import com.mimebex.light.crown.photo.stickers.app.Ads;
import com.mimebex.light.crown.photo.stickers.libs.AISAnimation;
import com.mimebex.light.crown.photo.stickers.libs.AISCommon;
import com.mimebex.light.crown.photo.stickers.libs.AISDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Returns a mutable list, as the database helpers take ArrayList arguments.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void databaseInsertsQueriesUpdatesAndDeletesWithItsChecks() {
        AISDatabase database = new AISDatabase(RuntimeEnvironment.getApplication());
        // Passing null creates an in-memory database that is discarded when closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        database.executeQuery(db, "CREATE TABLE sticker (name TEXT, folder TEXT)");
        // insertData returns the new row id, so the first two rows get 1 and 2.
        assertEquals(1, database.insertData(db, "sticker", list("name", "folder"), list("crown_gold", "crowns")));
        assertEquals(2, database.insertData(db, "sticker", list("name", "folder"), list("heart_red", "hearts")));
        // Three columns with one value, or no column list at all, is refused with 0 and nothing is
        // inserted.
        assertEquals(0, database.insertData(db, "sticker", list("name", "folder"), list("heart_pink")));
        assertEquals(0, database.insertData(db, "sticker", null, list("heart_pink")));

        // With no columns, selection or arguments every row comes back; try-with-resources closes
        // the cursor.
        try (Cursor all = database.getData(db, "sticker", null, null, null)) {
            assertEquals(2, all.getCount());
        }
        try (Cursor one = database.getData(db, "sticker", list("name"), "folder = ?", list("hearts"))) {
            assertTrue(one.moveToFirst());
            assertEquals("heart_red", one.getString(0));
            assertEquals(1, one.getCount());
        }
        // A selection with a placeholder but no arguments returns null instead of a cursor.
        assertNull(database.getData(db, "sticker", null, "folder = ?", null));

        // Updates return the number of changed rows: 1 here, and 0 when value and column counts
        // differ or the selection is null.
        assertEquals(1, database.updateData(db, "sticker", list("folder"), list("gold"), "name = ?", list("crown_gold")));
        assertEquals(0, database.updateData(db, "sticker", list("folder"), list("gold", "x"), "name = ?", list("crown_gold")));
        assertEquals(0, database.updateData(db, "sticker", list("folder"), list("gold"), null, list("crown_gold")));
        // Deleting also needs arguments for a placeholder; a null selection deletes every
        // remaining row, here only heart_red after crown_gold was deleted.
        assertEquals(0, database.deleteData(db, "sticker", "folder = ?", null));
        assertEquals(1, database.deleteData(db, "sticker", "folder = ?", list("gold")));
        assertEquals(1, database.deleteData(db, "sticker", null, null));
        db.close();
    }

    @Test
    public void preferenceKeepsBitmapsAndRemovesFiles() throws Exception {
        AISPreference preference = AISPreference.getInstance(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 1, Color.RED);
        // The round trip keeps the size and the red pixel at 2,1.
        Bitmap back = preference.deserializeBitmap(preference.serializeBitmap(bitmap));
        assertEquals(3, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 1));
        assertNull(preference.deserializeBitmap(null));

        // Stored files live as .txt files in the "aisPreferece" folder under the external files
        // directory.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "aisPreferece");
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // Keys are given without the .txt ending, and a missing key is skipped without error.
        preference.remove("a", "missing", "c");
        assertArrayEquals(new String[]{"b.txt"}, folder.list());
        // clear() removes every file left in the folder.
        preference.clear();
        assertEquals(0, folder.list().length);
    }

    @Test
    public void animationStartsOnAViewAndSkipsNull() {
        View view = new View(RuntimeEnvironment.getApplication());
        AISAnimation animation = new AISAnimation(RuntimeEnvironment.getApplication());
        animation.appyAnimation(view, android.R.anim.fade_in);
        assertNotNull(view.getAnimation());
        // A null view is skipped without throwing.
        animation.appyAnimation(null, android.R.anim.fade_in);
    }

    @Test
    public void commonHelpersReadTheAppAndTheScreen() throws Exception {
        TestSupport.clearFileProviderCache();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AISCommon common = new AISCommon(activity);
        assertEquals(activity.getString(R.string.app_name), common.getAppName());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The screen size comes from the display metrics, width first.
        assertArrayEquals(new int[]{metrics.widthPixels, metrics.heightPixels}, common.getScreenSizeInPixels());

        View content = activity.findViewById(android.R.id.content);
        // The view is drawn into a bitmap of its own size.
        Bitmap bitmap = common.getBitmapFromView(content);
        assertEquals(content.getWidth(), bitmap.getWidth());
        assertEquals(content.getHeight(), bitmap.getHeight());
        // The drawable wraps the same bitmap instance rather than a copy.
        assertSame(bitmap, ((BitmapDrawable) common.getDrawableFromBitmap(bitmap)).getBitmap());

        // Registers two share targets for ACTION_SEND; their package names come back in
        // registration order.
        for (String app : new String[]{"first.share", "second.share"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Send";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), info);
        }
        assertEquals(list("first.share", "second.share"), common.getAppsThatSupportsAction(Intent.ACTION_SEND));

        // Asking for a content URI with an existing file name deletes that file, and the authority
        // is the package name.
        File stale = new File(activity.getFilesDir(), "stale.png");
        assertTrue(stale.createNewFile());
        assertEquals(activity.getPackageName(), common.getContentUri("stale.png").getAuthority());
        assertFalse(stale.exists());
    }

    /**
     * Each interstitial shown writes one log line under this tag.
     */
    private static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void adsShowOnTheThirdCallAndNavigateAfterTheAdCloses() {
        Activity first = Robolectric.setupActivity(MainActivity.class);
        Activity third = Robolectric.setupActivity(MainActivity.class);
        Ads ads = new Ads(first.getApplicationContext());

        // The first call shows an ad and starts the given intent.
        ads.showInterstitial(new Intent(first, EditActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(1, adsShown());
        assertEquals(EditActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Calls 2 and 3 show none, calls 4 and 7 show one, so ads fall on every third call from
        // the first; the Activity overload finishes its activity whether or not an ad shows, as
        // calls 2 and 4 do.
        ads.showInterstitial(first);
        assertTrue(first.isFinishing());
        ads.showInterstitial(first);
        assertEquals(1, adsShown());
        ads.showInterstitial(third);
        assertEquals(2, adsShown());
        assertTrue(third.isFinishing());
        ads.showInterstitial(first);
        ads.showInterstitial(first);
        assertEquals(2, adsShown());

        ads.showInterstitial(SaveActivity.class);
        assertEquals(3, adsShown());
        assertEquals(SaveActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // These two calls each show an ad here, taking the count from 3 to 5.
        ads.showInterstitialEditor();
        ads.selfInterstitial(null);
        assertEquals(5, adsShown());
    }

    @Test
    public void cameraCheckFinishesAnActivityOfThisPackage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The check finishes the activity it is given.
        CameraSc.cameraAllowed(activity);
        assertTrue(activity.isFinishing());
    }
}
