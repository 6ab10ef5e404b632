/*
 * Lets the user crop an image given in the "imageuri" extra, with a choice of free or fixed aspect
 * ratios. The cropped bitmap is stored through BaseActivity and the user moves on to EditActivity.
 * onCreate binds views through initCrop and loads the bitmap synchronously with Universal Image
 * Loader. setCropLayout then scales the bitmap to fit main_layout once layout sizes are known. A
 * source path that exists as a file is deleted after loading.
 */
package com.mimebex.light.crown.photo.stickers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.app.Ads;
import com.mimebex.light.crown.photo.stickers.constants.Constants;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropActivityV2 extends AppCompatActivity  {

    ImageView btnClose;
    CropImageView iv_cropimage;
    Button btnSave;
    Bitmap origBitmap;
    /**
     * Display options are shared from Constants rather than built here.
     */
    public DisplayImageOptions options = Constants.options;
    private Ads ads;

    RelativeLayout main_layout;
    RelativeLayout rl_cropper_layout;
    RelativeLayout rl_cropresize;
    private ImageLoader imageLoader;
    private RelativeLayout ration_free,ration_1_1,ration_3_2,ration_16_9,ration_9_16;
    View.OnClickListener cropListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_v2);
        // initCrop must come first: it assigns every view and imageLoader that the following lines
        // use.
        initCrop();
        ads = new Ads(getApplicationContext());

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        cropListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fixed ratio is switched on before the switch, so each preset except free keeps
                // it without setting it again.
                iv_cropimage.setFixedAspectRatio(true);
                switch (v.getId()) {
                    case R.id.rl_ratio_free:
                        iv_cropimage.setFixedAspectRatio(false);
                        break;
                    case R.id.rl_ration_1_1:
                        iv_cropimage.setFixedAspectRatio(true);
                        iv_cropimage.setAspectRatio(1, 1);
                        break;
                    case R.id.rl_ration_3_2:
                        iv_cropimage.setAspectRatio(3, 2);
                        break;
                    case R.id.rl_ration_16_9:
                        iv_cropimage.setAspectRatio(16, 9);
                        break;
                    case R.id.rl_ration_9_16:
                        iv_cropimage.setAspectRatio(9, 16);
                        break;
                }
            }
        };
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with no loaded image or no crop result just closes the screen.
                if(origBitmap == null || iv_cropimage.getCroppedImage() == null){
                    finish();
                    return;
                }
                try {
                    // An IllegalArgumentException while cropping also closes the screen without
                    // opening the editor.
                    BaseActivity.setFinalCropedImage(iv_cropimage.getCroppedImage());
                }catch (IllegalArgumentException e){
                    finish();
                    return;
                }
                Intent intent = new Intent(CropActivityV2.this, EditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent goes to the ad helper instead of being started here, and this
                // activity finishes either way.
                ads.showInterstitial(intent);
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ration_free.setOnClickListener(cropListener);
        ration_1_1.setOnClickListener(cropListener);
        ration_3_2.setOnClickListener(cropListener);
        ration_16_9.setOnClickListener(cropListener);
        ration_9_16.setOnClickListener(cropListener);

        // The extra must be present, because contains is called on it.
        final String path = getIntent().getStringExtra("imageuri");

        if (path.contains("content")){
            origBitmap = imageLoader.loadImageSync(path, options);

        }else {
            origBitmap = imageLoader.loadImageSync("file://" + path, options);

        }
        setCropLayout(origBitmap);
        // For a content URI, the File usually does not exist, so deletion only happens for plain
        // paths.
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("delete_file_camera", "deleted");

            } else {
                Log.i("delete_file_camera", "not deleted");
            }
        }

    }
    private void setCropLayout(final Bitmap bitmap) {

        if (bitmap != null) {
            // Posting delays the sizing until main_layout has been laid out, so getWidth and
            // getHeight hold real sizes.
            main_layout.post(new Runnable() {

                @Override
                public void run() {
                    float screenWidth = main_layout.getWidth() * 1.0f;
                    float screenHeight = main_layout.getHeight() * 1.0f;
                    int width, height;

                    // Compares aspect ratios. When the layout is relatively wider than the bitmap,
                    // height fills the layout; otherwise width does.
                    if (screenWidth / screenHeight > (bitmap.getWidth() * 1.0f)
                            / (bitmap.getHeight() * 1.0f)) {
                        height = main_layout.getHeight();
                        if (height == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0){
                            finish();
                        }
                        // Example: a 1080x1400 layout (0.77) with a 3000x4000 bitmap (0.75) gives
                        // height 1400 and width 1400*3000/4000 = 1050.
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {

                        width = main_layout.getWidth();
                        if (width == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0){
                            finish();
                        }
                        // Example: a 1080x1920 layout (0.56) with a 4000x3000 bitmap (1.33) gives
                        // width 1080 and height 1080*3000/4000 = 810.
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }

                    Bitmap mainBitmap = null;
                    if (width > 0&&height > 0){
                        // Filtering is off, so scaling uses nearest-neighbour sampling.
                        mainBitmap = Bitmap.createScaledBitmap(bitmap, width,
                                height, false);
                    }else {
                        finish();
                    }

                    // rl_cropresize gets exactly the scaled image's size and is centred, so the
                    // crop frame lines up with the image edges.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl_cropresize.setLayoutParams(params);
                    iv_cropimage.setImageBitmap(mainBitmap);
                    // The cropper is shown and raised only after the scaled image is in place.
                    rl_cropper_layout.setVisibility(View.VISIBLE);
                    rl_cropper_layout.bringToFront();

                }
            });
        }

    }

    /**
     * Binds the crop view, layouts, buttons and the five ratio options, and fetches the
     * ImageLoader singleton that onCreate initialises.
     */
    public void initCrop() {
        this.imageLoader = ImageLoader.getInstance();
        this.iv_cropimage = (CropImageView) findViewById(R.id.iv_cropview);
        this.main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        this.rl_cropper_layout = (RelativeLayout) findViewById(R.id.rl_cropper_layout);
        this.btnClose = (ImageView) findViewById(R.id.closeBtn);
        this.btnSave = (Button) findViewById(R.id.saveBtn);

        this.ration_free = (RelativeLayout) findViewById(R.id.rl_ratio_free);
        this.ration_1_1 = (RelativeLayout) findViewById(R.id.rl_ration_1_1);
        this.ration_3_2 = (RelativeLayout) findViewById(R.id.rl_ration_3_2);
        this.ration_16_9 = (RelativeLayout) findViewById(R.id.rl_ration_16_9);
        this.ration_9_16 = (RelativeLayout) findViewById(R.id.rl_ration_9_16);
        this.rl_cropresize = (RelativeLayout) findViewById(R.id.rl_cropresize);	}

    /**
     * Inserts the bitmap into the media store and returns its Uri
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is inserted into the media store as "Title", and the returned string is
        // parsed as the Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

}
