/*
 * Checks MainActivity for a signed-in account. setUp resets the backend, creates an account on the
 * server and signs the app in as that account by storing its tokens and User, as a login leaves
 * them. One test checks that the push token the app saves is registered on the server once for
 * that user. The other opens MainActivity with a notification bundle of each type and checks which
 * screen it starts and what that screen is given.
 */
package com.alverex.app;

import android.content.Intent;
import android.os.Bundle;

import com.alverex.app.data.device.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Store.User me;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("home");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
    }

    private long devices(String token) {
        synchronized (Backend.server.store) {
            // Counts the server's device records that have this token and this user; a second post
            // would make the count 2.
            return Backend.server.store.devices.stream().filter(d -> d.deviceId.equals(token) && d.userId == me.id).count();
        }
    }

    @Test
    public void pushTokenIsPostedOnceAndSaved() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty device id means no token has been saved yet, so the test waits until one has.
        Backend.waitFor(() -> !DeviceManager.getInstance().getDeviceId().isEmpty());
        String token = DeviceManager.getInstance().getDeviceId();
        assertEquals(1, devices(token));
    }

    @Test
    public void launchBundleOfEachTypeOpensItsScreen() {
        // Each row holds a push type, the screen it must open and the extra that carries the item
        // as JSON; contest_entry and contest_photo_vote both open ContestEntryActivity.
        String[][] cases = {{"photo_vote", "com.alverex.app.photo.PhotoVoteActivity", "photo"},
                {"user_follow", "com.alverex.app.profile.ProfileActivity", "USER"},
                {"contest_entry", "com.alverex.app.contests.contest_entry.ContestEntryActivity", "contest_entry"},
                {"contest_photo_vote", "com.alverex.app.contests.contest_entry.ContestEntryActivity", "contest_entry"},
                {"contest_ended", "com.alverex.app.contests.contest.ContestActivity", "EXTRA_CONTEST"}};
        for (String[] c : cases) {
            Bundle push = new Bundle();
            push.putString("type", c[0]);
            push.putString("id", "42");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra(MainActivity.PUSH_NOTIFICATIONS, push)).setup().get();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], open.getComponent().getClassName());
            // The string "42" from the bundle must reach the JSON as the number 42, and c[0] names
            // the failing type in the message.
            assertTrue(c[0], open.getStringExtra(c[2]).contains("\"id\":42"));
        }
    }
}
