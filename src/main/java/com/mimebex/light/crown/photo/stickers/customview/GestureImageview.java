/*
 * One Matrix holds the whole image transform: pinches post scales onto it, drags post
 * translations, and fitting overwrites it so the bitmap fills the view and is centred. Touches go
 * to the scale detector first and reach the gesture detector only while no pinch is in progress.
 * The listener hears about every touch and about double taps.
 */
package com.mimebex.light.crown.photo.stickers.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView moved with one finger and zoomed with two through its image matrix; reports double
 * taps and touches to its listener.
 */
public class GestureImageview extends ImageView {

    /**
     * Changes accumulate here across gestures; fitImage replaces the whole matrix, which drops any
     * earlier pan or zoom.
     */
    private Matrix matrix = new Matrix();
    private onDoubleTap listener;
    private Bitmap fitBitmap;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public GestureImageview(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change in finger span since the previous event, so the zoom
                // builds up step by step around the point between the fingers.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are previous minus current position, so they are
                // negated: a finger moving from x 50 to 80 gives distanceX -30 and shifts the
                // image by +30.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.getDoubleTapEvent();
                }
                return true;
            }
        });
    }

    /**
     * With fit true the bitmap is scaled to fit the view and centred in it, again whenever the view's
     * size changes (a view that was gone is sized only at its next layout).
     */
    public void setImageBitmap(Bitmap bitmap, boolean fit) {
        setImageBitmap(bitmap);
        // A false fit clears the stored bitmap, so later size changes leave the matrix alone.
        fitBitmap = fit ? bitmap : null;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        if (fitBitmap != null) {
            // CENTER scales uniformly by min(viewW/bmpW, viewH/bmpH) and centres the result: a
            // 40x30 bitmap in a 400x200 view scales by min(10, 6.67) = 6.67 to about 267x200 and
            // moves right by about 67.
            matrix.setRectToRect(new RectF(0, 0, fitBitmap.getWidth(), fitBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is told about every touch event, before any gesture handling and whatever
        // the gesture turns out to be.
        if (listener != null) {
            listener.gettouchEvent();
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps a two-finger move from also panning
        // the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returning true keeps the rest of each gesture flowing to this view after the down
        // event.
        return true;
    }

    public void onDoubleTapListner(onDoubleTap listener) {
        this.listener = listener;
    }

    public interface onDoubleTap {
        void getDoubleTapEvent();

        void gettouchEvent();
    }
}
