/*
 * Builds the editing frame: a ZoomLayout at the bottom of rl_frame shows the bitmap left in
 * BaseActivity, two image views take the chosen light and overlay, and each tapped sticker is
 * stacked on top as a new centred image view. Four grids are filled from asset folder listings,
 * and a tap in the category grid refills the sticker grid from that category's folder. Saving
 * draws the whole frame, children included, into one bitmap and hands it to AISCommon with the Ads
 * helper. A double tap or pick tap in the zoom layout opens the gallery, and the returned URI
 * replaces the zoomed photo.
 */
package com.mimebex.light.crown.photo.stickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.adapter.LightAdapter;
import com.mimebex.light.crown.photo.stickers.adapter.OverlayAdapter;
import com.mimebex.light.crown.photo.stickers.adapter.StickerCatAdapter;
import com.mimebex.light.crown.photo.stickers.adapter.stickerItemsAdapter;
import com.mimebex.light.crown.photo.stickers.app.Ads;
import com.mimebex.light.crown.photo.stickers.customview.ZoomLayout;
import com.mimebex.light.crown.photo.stickers.libs.AISCommon;
import com.mimebex.light.crown.photo.stickers.utils.ChildViewData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays lights, overlays and stickers from the assets over the cropped photo and saves the picture.
 */
public class EditActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult acts only on results carrying this code.
     */
    static final int REQUEST_PICK = 201;
    private RelativeLayout rl_frame;
    private ImageView iv_light, iv_overlay;
    private ZoomLayout zoomLayout;
    private LightAdapter lightAdapter;
    private OverlayAdapter overlayAdapter;
    private StickerCatAdapter stickerCatAdapter;
    private stickerItemsAdapter stickerItemsAdapter;
    private ImageLoader imageLoader;
    private AISCommon aisCommon;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        imageLoader = ImageLoader.getInstance();
        // The shared loader is set up here because the grid taps below load asset bitmaps through
        // it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        aisCommon = new AISCommon(this);
        ads = new Ads(getApplicationContext());
        rl_frame = (RelativeLayout) findViewById(R.id.rl_frame);
        iv_light = (ImageView) findViewById(R.id.iv_light);
        iv_overlay = (ImageView) findViewById(R.id.iv_overlay);

        zoomLayout = new ZoomLayout(this);
        zoomLayout.setOnZoomLayoutListner(new ZoomLayout.ZoomLayoutListner() {
            @Override
            public void onDoubleTapped(int pID) {
                aisCommon.getImageFromGallery(REQUEST_PICK);
            }

            @Override
            public void onImagePick(View child) {
                aisCommon.getImageFromGallery(REQUEST_PICK);
            }
        });
        // Index 0 puts the zoom layout first among rl_frame's children, so it is drawn beneath the
        // light and overlay views and beneath every sticker added later.
        rl_frame.addView(zoomLayout, 0);
        // Posted so it runs after layout; before that rl_frame's width and height are still 0 and
        // the image bean would get a zero size.
        rl_frame.post(new Runnable() {
            @Override
            public void run() {
                ChildViewData.IMAGEBean imageBean = new ChildViewData.IMAGEBean(rl_frame.getWidth(), rl_frame.getHeight(), 0, 0);
                // If no crop was stored, the static getter returns null and setBitmap stores null
                // rather than serialized bytes.
                imageBean.setBitmap(EditActivity.this, getFinalCropedImage());
                zoomLayout.setImageBeanEntity(imageBean);
            }
        });

        lightAdapter = new LightAdapter(this);
        lightAdapter.setpath("lights");
        lightAdapter.addList(assetList("lights"));
        overlayAdapter = new OverlayAdapter(this);
        overlayAdapter.setpath("overlays");
        overlayAdapter.addList(assetList("overlays"));
        // Categories come from the "sticker_cat" listing; the accent colour is passed so the
        // adapter can mark the chosen cell.
        stickerCatAdapter = new StickerCatAdapter(this, assetList("sticker_cat"), "sticker_cat", getResources().getColor(R.color.colorAccent));
        stickerItemsAdapter = new stickerItemsAdapter(this);

        GridView gvLight = (GridView) findViewById(R.id.gv_light);
        gvLight.setAdapter(lightAdapter);
        gvLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lightAdapter.setSel(position);
                iv_light.setImageBitmap(imageLoader.loadImageSync("assets://" + lightAdapter.getPath() + "/" + view.findViewById(R.id.iv_back_item).getTag()));
            }
        });
        GridView gvOverlay = (GridView) findViewById(R.id.gv_overlay);
        gvOverlay.setAdapter(overlayAdapter);
        gvOverlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overlayAdapter.setSel(position);
                iv_overlay.setImageBitmap(imageLoader.loadImageSync("assets://" + overlayAdapter.getPath() + "/" + view.findViewById(R.id.iv_back_item).getTag()));
            }
        });
        GridView gvStickerCat = (GridView) findViewById(R.id.gv_sticker_cat);
        gvStickerCat.setAdapter(stickerCatAdapter);
        gvStickerCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerCatAdapter.setSel(position);
                String name = (String) view.findViewById(R.id.iv_back_item).getTag();
                // The folder is the category file name without its extension, so "hearts.png"
                // selects "stickers/hearts"; the tag must contain a dot, because lastIndexOf
                // returns -1 otherwise and substring then throws.
                String folder = "stickers/" + name.substring(0, name.lastIndexOf('.'));
                stickerItemsAdapter.setpath(folder);
                stickerItemsAdapter.addList(assetList(folder));
            }
        });
        GridView gvStickers = (GridView) findViewById(R.id.gv_stickers);
        gvStickers.setAdapter(stickerItemsAdapter);
        gvStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerItemsAdapter.setSel(position);
                // Every tap adds a fresh view and none is removed, so stickers pile up; added
                // after the zoom layout, they sit above the photo.
                ImageView sticker = new ImageView(EditActivity.this);
                sticker.setImageBitmap(imageLoader.loadImageSync("assets://" + stickerItemsAdapter.getPath() + "/" + view.findViewById(R.id.ivSticker).getTag()));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, which turns the centring rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rl_frame.addView(sticker, params);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame is rendered with all its layers at its current size, and the Ads
                // helper is passed along so the save can go on to an ad or the next screen.
                aisCommon.saveBitmapToGallery(aisCommon.getBitmapFromView(rl_frame), ads);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; on RESULT_OK the returned intent is
        // expected to carry the image URI.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            zoomLayout.setImage(data.getData());
        }
    }

    /**
     * Returns the names in one asset folder as a mutable list; an IOException yields an empty
     * list, which leaves the grid that uses it empty.
     */
    private List<String> assetList(String folder) {
        try {
            return new ArrayList<String>(Arrays.asList(getAssets().list(folder)));
        } catch (IOException e) {
            return new ArrayList<String>();
        }
    }
}
