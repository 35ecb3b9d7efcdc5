/*
 * Robolectric tests of the home screen's news feed, run against the in-process Store that
 * Backend.server exposes. setUp resets the backend, seeds two users, a follow and the friend's
 * contest, entry and photos while holding the store's lock. It then signs in, builds MainActivity
 * and waits until the feed adapter is loaded. Each test changes the store, then pulls to refresh,
 * scrolls or clicks, and polls with Backend.waitFor until the feed or the store shows the result.
 * row() and clicked() reach a row's child view and the screen that view opens.
 */
package com.alverex.app.news_feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * The same store the app's requests reach, so the tests can seed it and read back what the app
     * wrote. Every access here holds the store's monitor.
     */
    private final Store st = Backend.server.store;
    private Store.User me, friend;
    private Store.Photo photo;
    private Store.Contest contest;
    private Store.Entry entry;
    private MainActivity activity;
    private NewsFeedAdapter feed;
    private RecyclerView list;

    /** I follow a friend who made a contest, joined it and uploaded a photo: the feed shows photo, entry, contest first. */
    @Before
    public void setUp() throws Exception {
        // Runs before any user is made, so the users below are created on the freshly reset
        // backend.
        Backend.reset();
        me = Backend.newUser("me");
        friend = Backend.newUser("friend");
        synchronized (st) {
            st.follow(me.id, friend.id);
            Store.Photo entered = st.createPhoto(friend.id, "entry.jpg");
            // 86_400_000 ms is one day, so the contest is still open while the tests vote.
            // aRefusedEntryVoteIsTakenBackAndItsReasonShown moves its end into the past.
            contest = st.createContest(friend.id, "Lakes", "Blue lakes", st.now() + 86_400_000L, Collections.singletonList("lake"));
            // The entry puts the first photo into the contest. The feed photo is created
            // afterwards as a separate photo.
            entry = st.createEntry(contest.id, entered.id, friend.id, null, null);
            // Created after the contest and entry, so it is the newest item, and the wait at the
            // end of setUp expects it at position 0.
            photo = st.createPhoto(friend.id, "feed.jpg");
            st.tagPhoto(photo, Collections.singletonList("sunset"));
        }
        // Signing in happens before the activity is built, so the activity starts as this user.
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.news_feed_fr_rv);
        feed = (NewsFeedAdapter) list.getAdapter();
        // The feed loads asynchronously, so right after setup() the adapter can still be empty.
        // The wait requires all four items and a Photo on top.
        Backend.waitFor(() -> feed.getItemCount() == 4 && feed.getItem(0).table.equals("Photo"));
    }

    /**
     * A RecyclerView binds holders only for laid-out positions, so
     * findViewHolderForAdapterPosition returns null until the row has been scrolled in and bound.
     */
    private View row(int position, int id) {
        list.scrollToPosition(position);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** What the SwipeRefreshLayout calls on a pull. */
    private void refresh() {
        ((NewsFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.act_main_content)).onRefresh();
    }

    /**
     * getNextStartedActivity also removes the intent from Robolectric's queue, so each call
     * returns the intent from its own click, or null if the click started nothing.
     */
    private Intent clicked(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesOnScrollAndRefreshesOnPull() {
        synchronized (st) {
            // Ten photos newer than anything seeded, enough to fill a whole first page.
            for (int i = 0; i < 10; i++) st.createPhoto(friend.id, "more" + i + ".jpg");
        }
        refresh();
        // After the refresh, the first page is exactly ten items, all of them the new photos. The
        // seeded photo is no longer at position 0.
        Backend.waitFor(() -> feed.getItemCount() == 10 && feed.getItem(0).data.object.photo.id != photo.id);
        list.scrollBy(0, 100_000);
        // The scroll to the end loads the next page: 10 new photos plus the 4 seeded items gives
        // 14. The non-null check on the last slot waits until that item is actually filled in.
        Backend.waitFor(() -> feed.getItemCount() == 14 && feed.getItem(13) != null);
        // Position 10 is the first item of the second page, the newest of the seeded items.
        assertEquals(photo.id, feed.getItem(10).data.object.photo.id);
        // Distinct ids across all 14 items show that no item was repeated across the page
        // boundary.
        assertEquals(14, feed.getItems().stream().map(f -> f.id).distinct().count());
        // The last page came with no cursor: a further scroll to the end asks for no page.
        list.scrollBy(0, -100_000);
        list.scrollBy(0, 100_000);
        assertEquals(14, feed.getItemCount());
    }

    @Test
    public void votesAndUnvotesAPhoto() {
        row(0, R.id.iv_vote_new_feed_photo).performClick();
        // can_vote turning false is the feed's own record that this user has voted.
        Backend.waitFor(() -> !feed.getItem(0).data.object.photo.can_vote);
        // The UI flag is set before the request finishes, so the test waits for pending calls
        // before reading the store.
        Backend.waitForCalls();
        synchronized (st) {
            // findVote takes a photo id and an entry id. The slot not in use is passed as 0, and
            // entry votes pass the photo slot as 0.
            assertNotNull(st.findVote(me.id, photo.id, 0));
        }
        // One vote from this user gives a fame count of 1.
        assertEquals("1 fame", ((android.widget.TextView) row(0, R.id.tv_fame_new_feed_photo)).getText().toString());
        row(0, R.id.iv_vote_new_feed_photo).performClick();
        Backend.waitFor(() -> feed.getItem(0).data.object.photo.can_vote);
        Backend.waitForCalls();
        synchronized (st) {
            assertNull(st.findVote(me.id, photo.id, 0));
        }
    }

    @Test
    public void votesAndUnvotesAnEntry() {
        // Row 1 is the contest entry. Here the test waits on the store first and checks the UI
        // flag afterwards.
        row(1, R.id.iv_vote_new_feed_contest_entry).performClick();
        Backend.waitFor(() -> {
            synchronized (st) {
                return st.findVote(me.id, 0, entry.id) != null;
            }
        });
        Backend.waitForCalls();
        assertFalse(feed.getItem(1).data.object.can_vote);
        row(1, R.id.iv_vote_new_feed_contest_entry).performClick();
        Backend.waitFor(() -> {
            synchronized (st) {
                return st.findVote(me.id, 0, entry.id) == null;
            }
        });
        assertTrue(feed.getItem(1).data.object.can_vote);
    }

    @Test
    public void aRefusedEntryVoteIsTakenBackAndItsReasonShown() {
        synchronized (st) {
            // One millisecond before now, so the contest counts as ended when the vote is made.
            contest.endDate = st.now() - 1;
        }
        row(1, R.id.iv_vote_new_feed_contest_entry).performClick();
        Backend.waitFor(() -> "This contest has ended".equals(ShadowToast.getTextOfLatestToast()));
        // The optimistic vote is undone: can_vote is true again and the count stays 0.
        assertTrue(feed.getItem(1).data.object.can_vote);
        assertEquals(0, feed.getItem(1).data.object.count_votes);
    }

    @Test
    public void followsASuggestedUser() {
        Store.User star = Backend.newUser("star");
        synchronized (st) {
            // Three follows give the star more followers than each fan, which ranks it above them.
            for (int i = 0; i < 3; i++) st.follow(Backend.newUser("fan").id, star.id);
        }
        refresh();
        RecyclerView suggest = activity.findViewById(R.id.news_feed_fr_rv_suggest);
        SuggestUsersAdapter users = (SuggestUsersAdapter) suggest.getAdapter();
        // The fans are suggested too, ranked below the star by their followers.
        Backend.waitFor(() -> suggested(users, star) >= 0);
        // The wait above guarantees this is at least 0.
        int position = suggested(users, star);
        suggest.scrollToPosition(position);
        Backend.waitFor(() -> suggest.findViewHolderForAdapterPosition(position) != null);
        // acb_item_follow is the follow button in the suggestion row. The test passes once the
        // store records the follow.
        suggest.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.acb_item_follow).performClick();
        Backend.waitFor(() -> {
            synchronized (st) {
                return st.isFollowing(me.id, star.id);
            }
        });
    }

    @Test
    public void offlineRefreshHidesTheSuggestedUsers() throws Exception {
        // A fresh user with no followers still shows up in suggestions while online.
        Store.User star = Backend.newUser("star");
        refresh();
        RecyclerView suggest = activity.findViewById(R.id.news_feed_fr_rv_suggest);
        Backend.waitFor(() -> suggested((SuggestUsersAdapter) suggest.getAdapter(), star) >= 0);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        Backend.goOffline(activity);
        refresh();
        // After an offline refresh the whole suggestion list is hidden, not just emptied.
        Backend.waitFor(() -> suggest.getVisibility() == View.GONE);
    }

    /**
     * Linear scan that skips null slots and matches by id. Returns -1 when the account is not
     * listed.
     */
    private static int suggested(SuggestUsersAdapter users, Store.User account) {
        for (int i = 0; i < users.getItemCount(); i++) {
            if (users.getItem(i) != null && users.getItem(i).realmGet$id() == account.id) return i;
        }
        return -1;
    }

    @Test
    public void itemsOpenTheirScreens() {
        // Rows are 0 photo, 1 entry and 2 contest. Each intent carries the target as JSON, so the
        // check looks for its "id" field.
        Intent open = clicked(row(0, R.id.iv_photo_new_feed_photo));
        assertEquals("com.alverex.app.photo.PhotoVoteActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("photo").contains("\"id\":" + photo.id));
        open = clicked(row(2, R.id.iv_photo_new_feed_contest));
        assertEquals("com.alverex.app.contests.contest.ContestActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("EXTRA_CONTEST").contains("\"id\":" + contest.id));
        open = clicked(row(0, R.id.tv_username_new_feed_photo));
        assertEquals("com.alverex.app.profile.ProfileActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("USER").contains("\"id\":" + friend.id));
        open = clicked(row(2, R.id.iv_user_new_feed_contest));
        assertEquals("com.alverex.app.profile.ProfileActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("USER").contains("\"id\":" + friend.id));
        open = clicked(row(0, R.id.tv_tag_new_feed_photo));
        // The hashtag extra holds the bare tag, without a '#'.
        assertEquals("sunset", open.getStringExtra("hash_tag"));
        open = clicked(row(0, R.id.tv_fame_new_feed_photo));
        // Tapping a fame count opens the voter list, keyed by photo_id for photos and by
        // contest_entry_id for entries.
        assertEquals(photo.id, open.getIntExtra("photo_id", 0));
        open = clicked(row(1, R.id.tv_fame_new_feed_contest_entry));
        assertEquals(entry.id, open.getIntExtra("contest_entry_id", 0));
    }
}
