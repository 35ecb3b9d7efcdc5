/*
 * Shows a single image from a URL in a zoomable view, with a floating button that closes the
 * screen. The URL comes from the intent extras on first launch and from the saved state
 * afterwards, which onSaveInstanceState writes under the same key.
 */
package com.alverex.app.generic.activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.TouchImageView;

public class PhotoActivity extends AppCompatActivity {

    public final static String IMAGE_URL = "image_url";
    private static String TAG = "PhotoActivity";
    @BindView(R.id.fab_act_photo)
    FloatingActionButton fab_act_photo;

    @BindView(R.id.ziv_act_photo)
    TouchImageView ziv_act_photo;

    private String imageUrl;

    /**
     * Click Listener
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == fab_act_photo) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                imageUrl = null;
            } else {
                imageUrl = extras.getString(IMAGE_URL);
            }
        } else {
            // Read with getSerializable to match the putSerializable in onSaveInstanceState.
            imageUrl = (String) savedInstanceState.getSerializable(IMAGE_URL);
        }

        // Glide requests the image at 512 by 512 pixels, scales it to fit inside the view and
        // fades in the result.
        Glide.with(this)
                .load(imageUrl)
                .override(512, 512)
                .fitCenter()
                .crossFade()
                .into(ziv_act_photo);

        fab_act_photo.setOnClickListener(onClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the URL so a recreated activity reloads the same image without reading the
        // intent.
        outState.putSerializable(IMAGE_URL, imageUrl);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
