/*
 * Exercises the photo upload screen end to end against the test server's store. setUp signs in a
 * fresh user, opens the main screen and follows its upload button into a MenuBackActivity, which
 * each test then drives. pick answers the gallery request with a file, the send button starts the
 * upload, and waitForTheUpload waits for the success toast. The store's photos and files are read
 * while synchronized on the store, as every store access in these tests is.
 */
package com.alverex.app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.profile.AdapterPhotos;
import com.alverex.app.profile.ProfileActivity;
import com.alverex.app.profile.album.PhotoAlbumAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * This is the store behind the server the app talks to, so the test can inspect it directly.
     */
    private final Store st = Backend.server.store;
    private Store.User me;
    private ActivityController<MenuBackActivity> screen;
    private MenuBackActivity upload;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("shooter");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_upload).performClick();
        // The upload screen is built from the exact intent that main started, so it gets whatever
        // extras the upload button set.
        screen = Robolectric.buildActivity(MenuBackActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        upload = screen.get();
    }

    /** A 300 x 200 JPEG written to the app's files under the name. */
    private static File image(String name) throws Exception {
        // The 300 x 200 size gives a known height, 200, which the stored photo's height is later
        // checked against.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG so that ExifInterface can later add GPS tags to the same file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The gallery answers the pick with a 300 x 200 image. */
    private void pickImage() throws Exception {
        pick(image("picked.jpg"));
    }

    private void pick(File file) {
        upload.findViewById(R.id.tv_album_fr_photo_upload).performClick();
        // The request intent is taken from the started-for-result record; passing that same intent
        // back to receiveResult is how Robolectric matches the result to its request.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries the file's URI as its data, the way a gallery pick would.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedImageIsCroppedUploadedAndStoredWithItsTags() throws Exception {
        pickImage();
        ((EditText) upload.findViewById(R.id.acet_fr_photo_upload)).setText("#harbour boats");
        upload.findViewById(R.id.acb_fr_photo_upload).performClick();
        waitForTheUpload();
        assertTrue(upload.isFinishing());
        Store.Photo photo;
        synchronized (st) {
            // get() throws if this user has no stored photo, which fails the test right here.
            photo = st.photos.stream().filter(p -> p.userId == me.id).findFirst().get();
            assertEquals(java.util.Arrays.asList("harbour", "boats"), photo.tags);
            // Files are keyed by "photos/" plus the photo's filename; a non-empty value shows the
            // image bytes arrived, not just the record.
            assertTrue(st.files.get("photos/" + photo.filename).length > 0);
        }
        // The stored height equals the 200-pixel height of the picked image.
        assertEquals(Integer.valueOf(200), photo.height);

        // The home bar's profile button opens my album, and a tag opens the tag's photos.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_profile).performClick();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> profile.findViewById(R.id.profile_album_list) != null);
        RecyclerView album = profile.findViewById(R.id.profile_album_list);
        // The album fills asynchronously; exactly one item is expected because the user has a
        // single photo.
        Backend.waitFor(() -> album.getAdapter().getItemCount() == 1);
        assertEquals(photo.id, ((PhotoAlbumAdapter) album.getAdapter()).getItem(0).id);
        // The tag screen is opened with a hand-built intent carrying the HASHTAG mode and "boats",
        // the second of the typed tags.
        Intent tag = new Intent(main, MenuBackActivity.class).putExtra("mode", MenuBackActivity.Mode.HASHTAG).putExtra("hash_tag", "boats");
        Activity tagScreen = Robolectric.buildActivity(MenuBackActivity.class, tag).setup().get();
        Backend.waitFor(() -> tagScreen.findViewById(R.id.rv_photos_frag_hash_tag) != null);
        RecyclerView tagged = tagScreen.findViewById(R.id.rv_photos_frag_hash_tag);
        Backend.waitFor(() -> tagged.getAdapter() != null && tagged.getAdapter().getItemCount() > 0);
        assertEquals(photo.id, ((AdapterPhotos) tagged.getAdapter()).getItem(0).id);
    }

    /** The upload's last step, the tags, is done: no call of it is left to end in a later test. */
    private static void waitForTheUpload() {
        // The toast is compared with the resource string, so the check follows whatever text the
        // app's resources hold.
        Backend.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.Your_photo_has_been_uploaded_successfully)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private Store.Photo myPhoto() {
        synchronized (st) {
            // orElse(null) lets tests assert that nothing was stored instead of throwing.
            return st.photos.stream().filter(p -> p.userId == me.id).findFirst().orElse(null);
        }
    }

    @Test
    public void aPhotoWithoutLocationPickedAfterOneWithItIsStoredWithoutLocation() throws Exception {
        File placed = image("placed.jpg");
        ExifInterface exif = new ExifInterface(placed.getPath());
        // EXIF keeps degrees, minutes and seconds as rationals: 37/1, 58/1 and 12/1 read as 37
        // degrees 58 minutes 12 seconds.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "37/1,58/1,12/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "23/1,43/1,12/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // The located photo is picked first and a plain one second, so the second upload must not
        // keep the first pick's location.
        pick(placed);
        pickImage();
        upload.findViewById(R.id.acb_fr_photo_upload).performClick();
        waitForTheUpload();
        assertNull(myPhoto().lat);
        assertNull(myPhoto().lng);
    }

    @Test
    public void leavingTheScreenRightAfterSendStillUploadsThePhoto() throws Exception {
        pickImage();
        upload.findViewById(R.id.acb_fr_photo_upload).performClick();
        // Tearing the screen down right after send checks that the upload carries on without the
        // activity.
        screen.pause().stop().destroy();
        waitForTheUpload();
        assertTrue(myPhoto() != null);
    }

    @Test
    public void recordingThePhotoFailingAtTheNetworkShowsAMessage() throws Exception {
        // The screen's own client is offline; the file upload's client, taken at each upload, is not.
        Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The working client is saved before going offline so that it can be put back once the new
        // screen has taken the offline one.
        Object online = retrofit.get(null);
        Backend.goOffline(RuntimeEnvironment.getApplication());
        // The screen is rebuilt while offline so that it takes the offline client; restoring the
        // field afterwards leaves that screen offline while later file uploads get the working
        // client.
        upload = Robolectric.buildActivity(MenuBackActivity.class, upload.getIntent()).setup().get();
        retrofit.set(null, online);
        pickImage();
        upload.findViewById(R.id.acb_fr_photo_upload).performClick();
        String message = RuntimeEnvironment.getApplication().getString(R.string.Server_data_error);
        Backend.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // The failed record call must leave no photo for this user.
        assertNull(myPhoto());
    }
}
