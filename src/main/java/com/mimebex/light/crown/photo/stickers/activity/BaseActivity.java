/*
 * Keeps one cropped bitmap in a static field shared by every screen: the crop screen stores it,
 * the editor reads it, and it stays null until first set.
 */
package com.mimebex.light.crown.photo.stickers.activity;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the editor screens; holds the cropped image that CropActivityV2 hands to EditActivity.
 */
public class BaseActivity extends AppCompatActivity {

    private static Bitmap finalCropedImage;

    public static void setFinalCropedImage(Bitmap bitmap) {
        finalCropedImage = bitmap;
    }

    public static Bitmap getFinalCropedImage() {
        return finalCropedImage;
    }
}
