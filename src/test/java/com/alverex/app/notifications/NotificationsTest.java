/*
 * Robolectric tests of the notifications screen, reached as a user does: open() signs in, builds
 * MainActivity, clicks its notifications button and builds the MenuBottomActivity from the intent
 * that click queued. Each test seeds the shared store with votes or follows aimed at one user. It
 * then checks the rows' messages and the screens they open, paging in pages of ten, and what an
 * offline next-page load shows.
 */
package com.alverex.app.notifications;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.generic.activities.MenuBottomActivity;
import com.alverex.app.R;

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
public class NotificationsTest {

    @Before
    public void setUp() throws Exception {
        // Only a reset here, because each test creates its own users and data.
        Backend.reset();
    }

    /** Signed in as me, the home screen's notifications button opens the list. */
    private static Activity open(Store.User me) {
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_notifications).performClick();
        // Robolectric does not start the activity the click asked for, so the queued intent is
        // built into the activity by hand.
        Activity activity = Robolectric.buildActivity(MenuBottomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list view appears only once the screen's content is in place, so the test polls for
        // it.
        Backend.waitFor(() -> activity.findViewById(R.id.notifications_list) != null);
        return activity;
    }

    /** As open, once the first page of ten is in. */
    private static Activity openWithAFirstPageOfTen(Store.User me) {
        Activity activity = open(me);
        RecyclerView list = activity.findViewById(R.id.notifications_list);
        // Ten is the page size: the tests seed twelve items so that exactly two are left for a
        // second page.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        return activity;
    }

    @Test
    public void anotherUsersVoteAndFollowShowAndOpenTheirScreens() {
        Store.User me = Backend.newUser("me");
        Store.User fan = Backend.newUser("fan");
        Store.Photo photo;
        Store st = Backend.server.store;
        synchronized (st) {
            photo = st.createPhoto(me.id, "mine.jpg");
            // A photo vote, with 0 in the entry slot.
            st.vote(fan.id, photo.id, 0);
            st.follow(fan.id, me.id);
        }
        Activity activity = open(me);
        RecyclerView list = activity.findViewById(R.id.notifications_list);
        // Waiting for position 1 to be bound means both rows are laid out.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        // Newest first: the follow, then the vote.
        RecyclerView.ViewHolder follow = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder vote = list.findViewHolderForAdapterPosition(1);
        assertTrue(((TextView) follow.itemView.findViewById(R.id.tv_message_notification)).getText().toString().contains("following you"));
        assertTrue(((TextView) vote.itemView.findViewById(R.id.tv_message_notification)).getText().toString().contains("voted for your photo"));

        // Clicking a row's user area opens the photo for a vote notification and the fan's profile
        // for a follow.
        vote.itemView.findViewById(R.id.ll_current_user_notification).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alverex.app.photo.PhotoVoteActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("photo").contains("\"id\":" + photo.id));
        follow.itemView.findViewById(R.id.ll_current_user_notification).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alverex.app.profile.ProfileActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("USER").contains("\"id\":" + fan.id));
    }


    @Test
    public void nextPageOfflineShowsNoData() throws Exception {
        Store.User me = Backend.newUser("me");
        Store.User fan = Backend.newUser("fan");
        Store st = Backend.server.store;
        synchronized (st) {
            // Twelve photos, each with one vote, give twelve notifications: ten on the first page
            // and two on the next.
            for (int i = 0; i < 12; i++) st.vote(fan.id, st.createPhoto(me.id, "p" + i + ".jpg").id, 0);
        }
        Activity activity = openWithAFirstPageOfTen(me);
        RecyclerView list = activity.findViewById(R.id.notifications_list);

        // Goes offline only after the first page is in, so the failure comes from the next-page
        // request that the scroll triggers.
        Backend.goOffline(activity);
        list.scrollBy(0, 10_000);
        Backend.waitFor(() -> activity.findViewById(R.id.notifications_no_data).getVisibility() == View.VISIBLE);
        // A failed next page hides the list and shows the no-data view instead.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aScrollPastTheLastPageAsksForNoPage() {
        Store.User me = Backend.newUser("me");
        synchronized (Backend.server.store) {
            // Twelve separate fans each follow once, giving twelve follow notifications.
            for (int i = 0; i < 12; i++) Backend.server.store.follow(Backend.newUser("fan").id, me.id);
        }
        RecyclerView list = openWithAFirstPageOfTen(me).findViewById(R.id.notifications_list);
        list.scrollBy(0, 100_000);
        // 10 + 2 items, and the last slot must be filled, not null.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12 && ((NotificationAdapter) list.getAdapter()).getItem(11) != null);
        // The last page came with no cursor: a further scroll to the end asks for no page.
        list.scrollBy(0, -100_000);
        list.scrollBy(0, 100_000);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
