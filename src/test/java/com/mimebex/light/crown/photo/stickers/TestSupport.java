/*
 * Static helpers with no state of their own; clearFileProviderCache is called before a test builds
 * any FileProvider URI, as StartTest does in setUp.
 */
package com.mimebex.light.crown.photo.stickers;

import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helpers: photos made on the fly, views of a type in a tree, and FileProvider's path cache, which
 * outlives a test's data folder.
 */
class TestSupport {

    /**
     * Photos of the same size in one folder share a name, so a later one overwrites an earlier
     * one; the bitmap is all transparent, and PNG ignores the quality 100.
     */
    static File photo(File folder, int width, int height) throws Exception {
        File file = new File(folder, "photo" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The walk is depth-first and pre-order, so a match comes before its children and get(0) is
     * the first match in tree order; the list is empty when nothing matches.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
