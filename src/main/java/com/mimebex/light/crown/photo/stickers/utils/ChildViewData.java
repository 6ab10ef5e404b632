/*
 * Plain data for the views laid in the picture frame; the only bean keeps a cell's size and offset
 * as fixed ints and holds its bitmap as a byte array that AISPreference serializes on store and
 * deserializes on each read.
 */
package com.mimebex.light.crown.photo.stickers.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.mimebex.light.crown.photo.stickers.Preferences.AISPreference;

/**
 * Data of the views laid in the picture frame.
 */
public class ChildViewData {

    /**
     * Size and position of an image cell; its bitmap is kept serialized through AISPreference.
     */
    public static class IMAGEBean {
        /**
         * Set only by the constructor; EditActivity passes the frame's size with offset 0,0.
         */
        private int WIDTH, HEIGHT, X, Y;
        private byte[] bitmap;

        public IMAGEBean(int width, int height, int x, int y) {
            WIDTH = width;
            HEIGHT = height;
            X = x;
            Y = y;
        }

        public int getWIDTH() {
            return WIDTH;
        }

        public int getHEIGHT() {
            return HEIGHT;
        }

        public int getX() {
            return X;
        }

        public int getY() {
            return Y;
        }

        public void setBitmap(Context context, Bitmap bitmap) {
            // Null clears the stored bytes instead of being serialized.
            this.bitmap = bitmap == null ? null : AISPreference.getInstance(context).serializeBitmap(bitmap);
        }

        public Bitmap getBitmap(Context context) {
            // The bytes are decoded again on every call; with nothing stored this gives null, as
            // deserializeBitmap(null) does in HelpersTest.
            return AISPreference.getInstance(context).deserializeBitmap(bitmap);
        }
    }
}
