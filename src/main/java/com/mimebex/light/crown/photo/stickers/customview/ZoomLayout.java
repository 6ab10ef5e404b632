/*
 * A RelativeLayout cell that shows a plus icon until it gets an image, then hides the icon and
 * shows the image in a GestureImageview instead. Both children are attached by a runnable posted
 * 100 ms after construction. setImageBeanEntity sizes and places the cell from the bean, then
 * restores any bitmap the bean already holds. setImage(Uri) loads a new image through the image
 * loader and writes it back into the bean, so the bean must be set first. Double taps and
 * plus-icon clicks go to the ZoomLayoutListner, which must be registered before the user touches
 * the cell.
 */
package com.mimebex.light.crown.photo.stickers.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.utils.ChildViewData;
import com.mimebex.light.crown.photo.stickers.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class ZoomLayout extends RelativeLayout implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Alias of this, so the anonymous click listener can pass the layout itself rather than the
     * clicked icon.
     */
    RelativeLayout layGroup = this;
    public ImageView ivPick;
    /**
     * Starts GONE and only becomes VISIBLE once a bitmap is shown, at which point ivPick is
     * hidden.
     */
    public GestureImageview zoomimageVew;
    ChildViewData.IMAGEBean imageBean;
    Utils utils;
    Context context;
    private ZoomLayoutListner zoomLayoutListner;
    /**
     * Set only when a Uri load completes, so getImage returns null for a bitmap restored through
     * setImageBeanEntity.
     */
    Bitmap bitmap;
    public ZoomLayout(Context context) {

        super(context);
        this.context = context;
        LayoutParams Relative_Normal = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );

        layGroup.setLayoutParams(Relative_Normal);
        zoomimageVew = new GestureImageview(context);
        zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
        zoomimageVew.setVisibility(GONE);
        zoomimageVew.setLayoutParams(Relative_Normal);
        zoomimageVew.onDoubleTapListner(new GestureImageview.onDoubleTap() {
            @Override
            public void getDoubleTapEvent() {
                // getId() resolves to this layout's id, because the callback interface has no such
                // method; the listener can use it to tell cells apart.
                zoomLayoutListner.onDoubleTapped(getId());
            }

            @Override
            public void gettouchEvent() {

            }
        });
        ivPick = new ImageView(context);
        ivPick.setImageResource(R.drawable.ic_plus);
        ivPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the whole layout, not the clicked ImageView.
                zoomLayoutListner.onImagePick(layGroup);
            }
        });

        // Children are added once the layout has been measured, so the pick icon can be sized from the width
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The icon is a square one eighth of the cell width, so a 800 px wide cell gets a
                // 100 x 100 icon; if the cell has not been laid out within 100 ms, getWidth() is 0
                // and the icon has zero size.
                LayoutParams Relative_Normal = new RelativeLayout.LayoutParams(
                        ZoomLayout.this.getWidth() / 8, ZoomLayout.this.getWidth() / 8);
                ivPick.setLayoutParams(Relative_Normal);
                ZoomLayout.this.addView(zoomimageVew);
                ZoomLayout.this.addView(ivPick);
            }
        }, 100);
        // Centers the plus icon, which has no rules of its own.
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the cell's own layout params with a fixed size and offsets from the parent's
     * top-left corner, so (300, 200, 50, 80) gives a 300 x 200 box 50 px from the left and 80 px
     * from the top.
     */
    private void setLayoutWH(int width, int height, int x, int y) {
        LayoutParams Relative_Normal = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        Relative_Normal.width = width;
        Relative_Normal.height = height;
        Relative_Normal.leftMargin = x;
        Relative_Normal.topMargin = y;
        setLayoutParams(Relative_Normal);
        invalidate();
    }

    public Bitmap getImage(){
        return bitmap;
    }

    /**
     * Loads asynchronously; on failure or cancellation nothing changes and the plus icon stays.
     */
    public void setImage(Uri imageUri) {
        ImageLoader.getInstance().loadImage(imageUri.toString(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
                // The view changes are posted to zoomimageVew, so they run on the UI thread.
                zoomimageVew.post(new Runnable() {
                    @Override
                    public void run() {
                        ivPick.setVisibility(GONE);
                        zoomimageVew.setVisibility(VISIBLE);
                        zoomimageVew.setImageBitmap(bitmap, true);
                        // Stores the bitmap in the bean, which the private setImage() reads back
                        // when the bean is applied to a cell.
                        imageBean.setBitmap(context, bitmap);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });



    }

    /**
     * Does nothing if the bean holds no bitmap. The 500 ms delay exceeds the 100 ms delay that
     * attaches the children, so the bitmap is set after both views are in the layout.
     */
    private void setImage() {
        final Bitmap localBitmap = imageBean.getBitmap(context);
        if (localBitmap != null) {
            zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPick.setVisibility(GONE);
                    zoomimageVew.setVisibility(VISIBLE);
                    zoomimageVew.setImageBitmap(localBitmap, true);
                }
            }, 500);
        }
    }

    public ChildViewData.IMAGEBean getImageBeanEntity() {
        return this.imageBean;
    }

    public void setImageBeanEntity(ChildViewData.IMAGEBean pImageBeanEntity) {
        this.imageBean = pImageBeanEntity;
        Log.d("AddChildImageView", "From height width");

        // imageBean is assigned first because both setLayoutWH's arguments and setImage() read it.
        setLayoutWH(imageBean.getWIDTH(), imageBean.getHEIGHT(), imageBean.getX(), imageBean.getY());
        setImage();

    }

    /**
     * Callbacks through which the hosting screen reacts to double taps and to requests to pick an
     * image.
     */
    public interface ZoomLayoutListner {
        public void onDoubleTapped(int pID);

        public void onImagePick(View child);
    }

    public void setOnZoomLayoutListner(ZoomLayoutListner listner) {
        this.zoomLayoutListner = listner;
    }

}
