/*
 * Activity-bound helpers for camera and gallery intents, bitmap and drawable conversion, saving a
 * bitmap to the public DCIM folder, and reading the app name and screen size. The camera flow
 * spans two calls: getImageFromCamera creates a FileProvider uri in the static contentUri, and
 * getContentUriForCamera returns it once the result arrives. saveBitmapToGallery uses getAppName
 * for both the folder and the file prefix. It then starts SaveActivity with the saved path.
 */
package com.mimebex.light.crown.photo.stickers.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;

import com.mimebex.light.crown.photo.stickers.activity.SaveActivity;
import com.mimebex.light.crown.photo.stickers.app.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AISCommon {
    Activity context;
    /**
     * Static, so it survives this helper being recreated between the camera request and its
     * result; each camera call overwrites it.
     */
    private static Uri contentUri;

    public static String message;

    public AISCommon(Context context) {
        // Needs an Activity for startActivityForResult, runOnUiThread and getWindowManager; any
        // other Context throws ClassCastException here.
        this.context = (Activity) context;
    }

    public Drawable getDrawableFromBitmap(Bitmap bitmap){
        Drawable drawable = new BitmapDrawable(
                context.getResources(), bitmap);
        return drawable;
    }

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap getBitmapFromView(View v){
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void getImageFromCamera(int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A time-based name such as "stickers<millis>.png" keeps successive captures from sharing
        // a file.
        String file =  "stickers" + Calendar.getInstance().getTimeInMillis();
        file += ".png";
        contentUri = getContentUri(file);

        // Every camera app that may handle the intent needs access to the output uri
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        // If no app handles the intent, nothing starts and no result comes back for requestCode.
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {

            context.startActivityForResult(captureIntent, requestCode);
        }
    }

    public void getImageFromGallery(int requestCode) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivityForResult(galleryIntent, requestCode);
    }

    public Uri getContentUriForCamera(){
        return contentUri;
    }

    /**
     * Deletes any existing file first so the camera writes a fresh one. The provider authority is
     * the package name, so the manifest's FileProvider must declare that authority and expose the
     * files directory.
     */
    public Uri getContentUri(String name) {
        File file = new File(context.getFilesDir(), name);
        if (file.exists()) {
            file.delete();
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        return uri;
    }

    /**
     * A package appears once per matching activity, so the list can hold duplicates.
     */
    public ArrayList<String> getAppsThatSupportsAction(String action){
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(new Intent(action), 0);
        ArrayList<String> list = new ArrayList<>();
        for (ResolveInfo resolveInfo : resInfoList) {
            list.add(resolveInfo.activityInfo.packageName);
        }
        return list;
    }

    /**
     * Writes a PNG to DCIM/<app name>/<app name>_<millis>.png and returns the file, or null if any
     * exception occurs. The media scan and the SaveActivity launch are posted to the UI thread, so
     * this can be called from a background thread.
     */
    public File saveBitmapToGallery(final Bitmap bmp, Ads ads){
        final File publicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getAppName());
        if (!publicFolder.exists()) {
            publicFolder.mkdirs();
        }

        String filename = getAppName()+ "_" + Calendar.getInstance().getTimeInMillis() + ".png";
        final File file = new File(publicFolder, filename);
        if(file.exists()){
            file.delete();
        }

        try (FileOutputStream stream = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                }
            });


            final Intent intent = new Intent(context , SaveActivity.class);

            // SaveActivity reads the saved file's absolute path under the "picture_path" key.
            intent.putExtra("picture_path", file.getAbsolutePath());
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return file;
        } catch(final Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public String getAppName(){
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo( context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to "(unknown)" when the package lookup fails, which then also becomes the
        // gallery folder and file-name prefix.
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        return applicationName;
    }

    /**
     * Returns {width, height} of the default display in pixels, for example {1080, 1920}.
     */
    public int[] getScreenSizeInPixels(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int size[] = {width, height};
        return size;
    }
}
