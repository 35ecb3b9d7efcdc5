/*
 * Drives the splash screen under Robolectric and checks which screen it starts next. With no
 * stored user it starts login, with a stored user it starts main, with a newer server version it
 * starts a version screen, and when the version check gets an error status it still starts login.
 * Each test resets the backend, then calls launch, which waits for the splash to finish and
 * returns the intent it started.
 */
package com.alverex.app;

import android.content.Intent;
import android.os.Bundle;

import com.alverex.app.api.UtilsApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    private Intent launch(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity activity = controller.get();
        // The next screen is chosen after asynchronous work, so the started intent is only read
        // once the activity is finishing; read earlier, getNextStartedActivity would return null.
        Backend.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoStoredUserEndsOnLogin() {
        Intent next = launch(new Intent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withStoredUserEndsOnMainWithTheLaunchExtras() {
        // A stored signed-in user sends the splash down the main-screen branch instead of the
        // login one.
        Backend.signIn(org.robolectric.RuntimeEnvironment.getApplication(), Backend.newUser("splash"));
        Intent intent = new Intent().putExtra("type", "photo_vote").putExtra("id", "7");
        Intent next = launch(intent);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch extras do not arrive as top-level extras of the main intent; they come nested
        // in a bundle under this key.
        Bundle push = next.getBundleExtra("PushNotifications");
        assertEquals("photo_vote", push.getString("type"));
        assertEquals("7", push.getString("id"));
    }

    @Test
    public void newerServerVersionEndsOnVersionScreen() {
        // A server version above the app's own sends the user to the version screen; only the
        // class name suffix is checked.
        Backend.server.setMobileVersion("9.0.0");
        Intent next = launch(new Intent());
        assertTrue(next.getComponent().getClassName().endsWith("VersionActivity"));
    }

    @Test
    public void versionCheckAnsweredWithAnErrorStatusStillRoutes() throws Exception {
        // The app's client asks a folder the server does not serve: every call answers 404.
        Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Retrofit client = UtilsApi.getClient(RuntimeEnvironment.getApplication());
        // The client is rebuilt with the same settings and a base URL under "missing/", and then
        // written into the static field through reflection so that the splash uses it.
        retrofit.set(null, client.newBuilder().baseUrl(Backend.server.getBaseUrl() + "missing/").build());
        Intent next = launch(new Intent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
