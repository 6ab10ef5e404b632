/*
 * Shared Universal Image Loader settings, created once in static fields and read wherever images
 * are loaded.
 */
package com.mimebex.light.crown.photo.stickers.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options: options for the photo being cropped, optionsadapter for the grid cells.
 */
public class Constants {

    /**
     * EXIF orientation is applied and full 32-bit colour is kept, so the photo being cropped is
     * not rotated wrongly or reduced in colour depth.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Memory caching lets grid cells reuse decoded thumbnails when they scroll back into view.
     */
    public static DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();
}
