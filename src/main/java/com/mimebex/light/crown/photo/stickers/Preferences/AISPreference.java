/*
 * Keeps data as files in a fixed directory under the app's external files area, and converts
 * bitmaps to and from PNG bytes. The constructor and getInstance both write the static context and
 * directory fields. getInstance creates one shared instance lazily, but it re-points those fields
 * on every call. remove and clear work on files in that directory, so one of those two must have
 * run first.
 */
package com.mimebex.light.crown.photo.stickers.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Класс для хранения объектов в виде файлов
 */
public class AISPreference {
    private static Context context;
    static File prefFile;
    static AISPreference aisPreference;

    public AISPreference(Context context) {
        this.context = context;
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    public static AISPreference getInstance(Context context){
        AISPreference.context = context;
        if (aisPreference == null) aisPreference = new AISPreference(context);
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is passed, but PNG compression is lossless, so decoding these bytes gives
        // back the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] data) {
        // Null input returns null instead of throwing. Bytes that BitmapFactory cannot decode also
        // give null.
        if (data != null) return BitmapFactory.decodeByteArray(data, 0, data.length);
        return null;
    }

    /**
     * удаляет указанные предпочтения
     *
     */
    public void remove(String... prefName) {
        // Each name maps to "<name>.txt" in the directory. Names with no file are skipped, and so
        // are duplicate names after their first deletion.
        for (String s : prefName) {
            File file = new File(prefFile, s + ".txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }
    public void clear(){
        File[] files = prefFile.listFiles();
        for (File file : files){
            file.delete();
        }
    }

}
