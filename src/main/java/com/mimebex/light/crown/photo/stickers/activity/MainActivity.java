/*
 * Launch screen: the camera and gallery buttons start external requests through AISCommon, each
 * with its own request code. When a result comes back OK, its image URI is sent as a string extra
 * named "imageuri" to CropActivityV2; cancelled results start nothing.
 */
package com.mimebex.light.crown.photo.stickers.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.libs.AISCommon;

/**
 * Launcher: takes a photo with the camera or picks one from the gallery and opens it in CropActivityV2.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The two request codes let onActivityResult tell which source the result came from.
     */
    static final int REQUEST_CAMERA = 101;
    static final int REQUEST_GALLERY = 102;
    private AISCommon aisCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        aisCommon = new AISCommon(this);
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aisCommon.getImageFromCamera(REQUEST_CAMERA);
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aisCommon.getImageFromGallery(REQUEST_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here, so data is only read for successful results.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera result is read from the URI AISCommon supplies for the capture, not from the
        // returned intent; every other code is treated as a gallery pick and takes the intent's
        // data URI.
        Uri uri = requestCode == REQUEST_CAMERA ? aisCommon.getContentUriForCamera() : data.getData();
        Intent intent = new Intent(this, CropActivityV2.class);
        // The URI travels as a string, so the crop screen must parse it back before use.
        intent.putExtra("imageuri", uri.toString());
        startActivity(intent);
    }
}
