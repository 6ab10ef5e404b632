/*
 * Result screen: decodes the file whose path arrives in the "picture_path" extra, shows it, and
 * then asks for a rating straight away.
 */
package com.mimebex.light.crown.photo.stickers.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.app.CalledClass;

/**
 * Shows the picture saved at "picture_path", then asks for a rating.
 */
public class SaveActivity extends BaseActivity {

    /**
     * Set to -1 by the rating dialog's refusals, dismissals and shares.
     */
    public static int rate_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView ivSaved = (ImageView) findViewById(R.id.iv_saved);
        // If the path is missing or the file cannot be decoded, decodeFile gives null and the view
        // stays empty.
        ivSaved.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("picture_path")));
        CalledClass.RateUs(this);
    }
}
