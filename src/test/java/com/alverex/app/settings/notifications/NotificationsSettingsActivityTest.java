/*
 * Drives the notification settings screen under Robolectric against the in-process Backend. It
 * checks that the switches show the store's values, that clicks on them are written back, and how
 * the screen behaves when rows are stale or the app is offline. Each test starts from setUp's
 * fresh signed-in user, reaches the screen through open or fromProfile, acts on views, then polls
 * with Backend.waitFor until the store or the views show the result. The store is read and written
 * only inside synchronized blocks on it, and any state meant for the first load is set before
 * open.
 */
package com.alverex.app.settings.notifications;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {

    private Store.User me;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("me");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
    }

    private static boolean pref(Store.User u, String type) {
        synchronized (Backend.server.store) {
            return u.pushPreferences.get(type);
        }
    }

    /** Notification settings as the user reaches them, from the own profile, once the rows show. */
    private NotificationsSettingsActivity open() {
        // The intent comes from fromProfile, so the screen gets the extras the profile actually
        // sends, and setup() takes it through create, start and resume.
        NotificationsSettingsActivity activity = Robolectric.buildActivity(NotificationsSettingsActivity.class, fromProfile()).setup().get();
        RecyclerView list = activity.findViewById(R.id.notifications_settings_list);
        // The rows are bound again once push is known on: no adapter update is left pending.
        Backend.waitFor(() -> list.getChildCount() == 6 && ((SwitchCompat) activity.findViewById(R.id.notifications_settings_switch_push)).isChecked()
                && !list.hasPendingAdapterUpdates());
        return activity;
    }

    /** The own profile's notification settings button, as the user presses it. */
    private Intent fromProfile() {
        // The profile is the signed-in user's own, written as the JSON that the USER extra holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("USER", "{\"id\":" + me.id + ",\"username\":\"" + me.username + "\"}");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        profile.findViewById(R.id.act_profile_notifications).performClick();
        // The intent started by the button click is what the settings screen is then built from.
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void switchesShowTheServersPreferencesAndSaveAChange() {
        // Set before open so the first load already reads email off and user_follow off.
        synchronized (Backend.server.store) {
            me.receiveEmail = false;
            me.pushPreferences.put("user_follow", false);
        }
        NotificationsSettingsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notifications_settings_list);
        SwitchCompat emails = activity.findViewById(R.id.notifications_settings_switch_emails);
        assertFalse(emails.isChecked());
        // Child 1 is the user_follow row: clicking it below is what turns that preference on.
        SwitchCompat follow = list.getChildAt(1).findViewById(R.id.notifications_settings_item_switch);
        assertEquals(false, follow.isChecked());
        assertTrue(follow.isEnabled());

        follow.performClick();
        Backend.waitFor(() -> pref(me, "user_follow"));
        emails.performClick();
        Backend.waitFor(() -> {
            synchronized (Backend.server.store) {
                return me.receiveEmail;
            }
        });
        // Still true, so saving one row changed no other notification type.
        assertTrue(pref(me, "photo_vote"));
    }

    @Test
    public void rowTappedWhileTheListWaitsForARebindIsIgnored() {
        NotificationsSettingsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notifications_settings_list);
        // Marks every row stale, so until the next layout child 1 has no adapter position and the
        // click below must not save anything.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).findViewById(R.id.notifications_settings_item_switch).performClick();
        // Once the row is bound again it must still show on, and the store must still hold true,
        // the value it had before the ignored click.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(((SwitchCompat) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notifications_settings_item_switch)).isChecked());
        assertTrue(pref(me, "user_follow"));
    }

    @Test
    public void pushOffIsSavedAndGreysOutTheRows() {
        NotificationsSettingsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notifications_settings_list);
        // Push is on after open, so this click turns it off; rows turning grey is what the test
        // waits on before it reads the store.
        activity.findViewById(R.id.notifications_settings_switch_push).performClick();
        Backend.waitFor(() -> !list.getChildAt(0).findViewById(R.id.notifications_settings_item_switch).isEnabled());
        synchronized (Backend.server.store) {
            assertFalse(me.receivePush);
        }
    }

    /** Runs the screen's pending frames, so the presenter's spinner is up before the test waits for it to end. */
    private static void frames() {
        // idleFor moves the main looper's clock one second ahead and runs each task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void offlineLoadEndsTheSpinner() throws Exception {
        // The intent is taken while still online, since fromProfile builds the profile screen;
        // only the settings load runs offline.
        Intent settings = fromProfile();
        Backend.goOffline(RuntimeEnvironment.getApplication());
        NotificationsSettingsActivity activity = Robolectric.buildActivity(NotificationsSettingsActivity.class, settings).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.notifications_settings_refresh);
        frames();
        Backend.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void offlineSavesPutTheRowBackAndEndTheSpinner() throws Exception {
        NotificationsSettingsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notifications_settings_list);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.notifications_settings_refresh);
        // Going offline after open leaves the rows bound with their loaded values, so each click
        // below is a save that fails.
        Backend.goOffline(activity);

        list.getChildAt(1).findViewById(R.id.notifications_settings_item_switch).performClick();
        frames();
        // The user_follow row was on, the click turned it off, and the failed save must turn it on
        // again.
        Backend.waitFor(() -> !refresh.isRefreshing()
                && ((SwitchCompat) list.getChildAt(1).findViewById(R.id.notifications_settings_item_switch)).isChecked());
        activity.findViewById(R.id.notifications_settings_switch_emails).performClick();
        frames();
        Backend.waitFor(() -> !refresh.isRefreshing());
        // Neither click reached the store: both values are as they were before going offline.
        assertTrue(pref(me, "user_follow"));
        synchronized (Backend.server.store) {
            assertTrue(me.receiveEmail);
        }
    }
}
