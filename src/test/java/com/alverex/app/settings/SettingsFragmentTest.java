/*
 * Tests the settings screen, reached from the signed-in user's own profile, against the in-process
 * backend. The tests cover saving a name, a username that is already taken, picking, cropping and
 * uploading an avatar, and logging out both online and offline. setUp resets the backend, signs in
 * "me", clicks the settings button on its profile and builds the started activity, keeping the
 * SettingsFragment it shows. The tests compare the server's Store.User, the User the app keeps in
 * Realm, and what the screen shows.
 */
package com.alverex.app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;

import com.alverex.app.Backend;
import com.alverex.app.LoginActivity;
import com.alverex.app.R;
import com.alverex.app.SplashActivity;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.profile.ProfileActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.Realm;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Store.User me;
    private MenuBackActivity activity;
    private SettingsFragment fragment;

    /** Settings as the user reaches them: own profile, then its settings button. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("me");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("USER", "{\"id\":" + me.id + ",\"username\":\"" + me.username + "\"}");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        profile.findViewById(R.id.act_profile_settings).performClick();
        activity = Robolectric.buildActivity(MenuBackActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_act_menu_back);
    }

    private User stored() {
        // This returns the first User in the default Realm. After logout there is none, and it
        // returns null.
        return Realm.getDefaultInstance().where(User.class).findFirst();
    }

    @Test
    public void savedNameReachesServerAndStoredUser() {
        ((EditText) activity.findViewById(R.id.ed_firstname_fr_settings)).setText("Annie");
        activity.findViewById(R.id.acb_save_fr_settings).performClick();
        // The test waits for success in the local store, then checks the server's record and that
        // the email is unchanged.
        Backend.waitFor(() -> "Annie".equals(stored().getFirstname()));
        synchronized (Backend.server.store) {
            // me is the server's own record, so its fields show what the request changed.
            assertEquals("Annie", me.firstname);
        }
        assertEquals(me.email, stored().getEmail());
    }

    @Test
    public void takenUsernameShowsItsFieldMessage() {
        Store.User other = Backend.newUser("other");
        ((EditText) activity.findViewById(R.id.ed_username_fr_settings)).setText(other.username);
        activity.findViewById(R.id.acb_save_fr_settings).performClick();
        // The test takes Save being enabled again as the end of the request. Then the field error
        // must be in a toast and the stored username must be unchanged.
        Backend.waitFor(() -> activity.findViewById(R.id.acb_save_fr_settings).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("USERNAME: This username is already taken"));
        assertEquals(me.username, stored().getUsername());
    }

    /** The gallery answers the avatar pick with a red 300 x 200 image; returns the crop dialog. */
    private Dialog pickAvatar() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The bitmap is solid red, so after cropping and JPEG encoding its centre is still clearly
        // red.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This calls the result handler directly with the file's URI, as the gallery's answer
        // would arrive. The crop dialog it opens is then the latest dialog shown.
        fragment.onActivityResult(999, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newAvatarIsCroppedUploadedAndShown() throws Exception {
        pickAvatar().findViewById(R.id.acb_dlg_photo_upload).performClick();
        // The stored avatar changes from "default.jpg" once the upload's answer has been saved.
        Backend.waitFor(() -> stored().getAvatar() != null && !stored().getAvatar().equals("default.jpg"));
        // The store keys uploaded avatar files under "users/" followed by the avatar name.
        String key = "users/" + stored().getAvatar();
        synchronized (Backend.server.store) {
            assertEquals(stored().getAvatar(), me.avatar);
            byte[] file = Backend.server.store.files.get(key);
            assertEquals((byte) 0xFF, file[0]); // the JPEG the crop wrote
            assertEquals((byte) 0xD8, file[1]);
        }
        ImageView avatar = activity.findViewById(R.id.iv_photo_fr_settings);
        Backend.waitFor(() -> shown(avatar) != null);
        Bitmap bitmap = shown(avatar);
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // JPEG encoding shifts colours slightly, so the centre pixel is checked against loose
        // bounds (red above 200, green below 60) rather than exact red.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    @Test
    public void newAvatarAnsweredWithoutTheEmailKeepsTheStoredEmail() throws Exception {
        synchronized (Backend.server.store) {
            // The server's record loses its email, so the upload's answer carries none. The email
            // the app stored at sign-in must survive.
            me.email = null;
        }
        pickAvatar().findViewById(R.id.acb_dlg_photo_upload).performClick();
        Backend.waitFor(() -> stored().getAvatar() != null && !stored().getAvatar().equals("default.jpg"));
        assertEquals(me.username + "@example.com", stored().getEmail());
    }

    @Test
    public void closingTheAvatarDialogLeavesSaveOn() throws Exception {
        // Closing the dialog without uploading must leave Save enabled.
        pickAvatar().findViewById(R.id.tv_dlg_photo_upload).performClick();
        assertTrue(activity.findViewById(R.id.acb_save_fr_settings).isEnabled());
    }

    /** The bitmap Glide put into the view, or null while the placeholder shows. */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        // While Glide cross-fades, the view holds a TransitionDrawable whose layer 1 is the new
        // image.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        // Any other drawable, such as the placeholder, gives null, so the wait above keeps going.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void logoutReturnsToLoginAndANewStartGoesToLogin() {
        activity.findViewById(R.id.acb_logout_fr_settings).performClick();
        // peek leaves the intent in place, so the next line can still take it.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout must clear the local user and end my sessions on the server.
        assertNull(stored());
        synchronized (Backend.server.store) {
            assertTrue(Backend.server.store.sessions.stream().noneMatch(s -> s.userId == me.id));
        }
        // A fresh start with no stored user must also lead to login, after the splash screen has
        // finished.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineLogoutSaysItFailedAndKeepsTheUser() throws Exception {
        // Offline, logout must fail with the error toast, stop the spinner and keep the stored
        // user.
        Backend.goOffline(activity);
        activity.findViewById(R.id.acb_logout_fr_settings).performClick();
        Backend.waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())
                && !((SwipeRefreshLayout) activity.findViewById(R.id.srl_fr_settings)).isRefreshing());
        assertEquals(me.username, stored().getUsername());
    }
}
