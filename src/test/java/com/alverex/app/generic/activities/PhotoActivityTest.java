/*
 * Starts the photo screen with a URL on the test server. It checks that the zoomable image view
 * gets a decoded image, and that an activity rebuilt from saved state loads the image again.
 */
package com.alverex.app.generic.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.custom.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void showsTheImageAtTheUrlItIsGivenZoomable() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80 by 60 PNG is stored under photos/full.png. The screen is given the xl path under
        // cdn, which the test server is expected to answer with these bytes.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (Backend.server.store) {
            Backend.server.store.files.put("photos/full.png", png.toByteArray());
        }
        // As NewsFeedPresenter.openPhotoScreen starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra(PhotoActivity.IMAGE_URL, Backend.server.getBaseUrl() + "cdn/photos/xl/full.png");
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        ImageView image = controller.get().findViewById(R.id.ziv_act_photo);
        assertTrue(image instanceof ZoomableImageView);
        // A drawable with an intrinsic width above zero shows that an actual image was set on the
        // view.
        Backend.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);

        // Turning the screen shows the image again: a new activity made from the saved state.
        Bundle state = new Bundle();
        // The first activity goes through pause, save, stop and destroy before the second is set
        // up from the saved bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        ImageView turned = Robolectric.buildActivity(PhotoActivity.class, intent).setup(state).get().findViewById(R.id.ziv_act_photo);
        Backend.waitFor(() -> turned.getDrawable() != null && turned.getDrawable().getIntrinsicWidth() > 0);
    }
}
