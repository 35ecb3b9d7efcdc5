/*
 * Shows one photo, passed in as JSON under EXTRA_PHOTO, with a toolbar, a terms link and a done
 * button. onCreate parses the photo, loads its small image into the view and, once that image is
 * ready, loads the large one into the same view. The terms text opens a DialogTerms. The done
 * button writes the photo back as JSON into the launching intent and returns it with RESULT_OK, so
 * only a caller that started this screen for a result can read it. Up navigation behaves like back
 * and finishes without setting a result.
 */
package com.alverex.app.contests.selected_photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alverex.app.R;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.login.DialogTerms;
import com.google.gson.Gson;

public class SelectedPhotoActivity extends AppCompatActivity {
    private static final String TAG = SelectedPhotoActivity.class.getSimpleName();
    public static final String EXTRA_PHOTO = "EXTRA_PHOTO";
    @BindView(R.id.acb_selected_photo_done) AppCompatButton acb_selected_photo_done;
    @BindView(R.id.tv_selected_photo_terms) TextView tv_selected_photo_terms;
    @BindView(R.id.iv_selected_photo) ImageView iv_selected_photo;
    @BindView(R.id.act_selected_photo_toolbar) Toolbar act_selected_photo_toolbar;
    /**
     * Parsed from the launch intent in onCreate; null when the extra is missing or holds JSON
     * null, in which case no image is loaded.
     */
    private Photo mPhoto;
    DialogTerms dialogTerms;

    // onCreate ------------------------------
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_photo);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout, and must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        mPhoto = new Gson().fromJson(getIntent().getStringExtra(EXTRA_PHOTO), Photo.class);
        // -------- Toolbar
        setSupportActionBar(act_selected_photo_toolbar);
        // Non-null here because the toolbar was just installed as the action bar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(getString(R.string.Selected_photo));
        if(mPhoto != null) {
            // Show the small image first, then swap in the large one once it is ready
            Glide.with(SelectedPhotoActivity.this)
                    .load(mPhoto.paths.sm)
                    .override(512, 512)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false leaves the failure to Glide's own handling; the large
                        // image is then never requested, since only the success path below starts
                        // it.
                        @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        // Runs when the 512-pixel image is ready; returning false lets Glide show
                        // it, and the new 1024-pixel request then targets the same ImageView.
                        @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Glide.with(SelectedPhotoActivity.this)
                                    .load(mPhoto.paths.xl)
                                    .override(1024, 1024)
                                    .into(iv_selected_photo);
                            return false;
                        }
                    })
                    .into(iv_selected_photo);
        }
        // Created once per activity and reused for every tap on the terms text.
        dialogTerms = new DialogTerms(this);
        tv_selected_photo_terms.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialogTerms.show();
            }
        });
        acb_selected_photo_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result, so its other extras go back to the
                // caller too, with EXTRA_PHOTO overwritten.
                Intent returnIntent = getIntent();
                // Re-serialises the photo as parsed, so the caller gets back the data it sent,
                // limited to the fields Photo declares.
                returnIntent.putExtra(EXTRA_PHOTO, new Gson().toJson(mPhoto));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
    }
    // onSupportNavigateUp ------------------------------
    @Override public boolean onSupportNavigateUp() {
        // Up is routed through back handling so both paths finish the same way; true marks the
        // event as handled.
        onBackPressed();
        return true;
    }
}
