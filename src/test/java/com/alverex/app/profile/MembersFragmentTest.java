/*
 * Tests the followers and following lists that a profile's counts open, run against the in-process
 * backend. The tests cover paging, a next page that fails, and following or unfollowing from a
 * row. setUp resets the backend, creates "me" and "other", signs in as "me" and opens the profile
 * of "other" from an id-and-username JSON extra. openList clicks a count on that profile and
 * builds the activity that the click started. Store data is read or changed only inside
 * synchronized blocks on the store.
 */
package com.alverex.app.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersFragmentTest {

    /**
     * These are the server-side records of the signed-in user and of the profile's owner. Their
     * ids and usernames build the intent extra and the store calls.
     */
    private Store.User me, other;
    private ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("me");
        other = Backend.newUser("other");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("USER", "{\"id\":" + other.id + ",\"username\":\"" + other.username + "\"}");
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /** The list that the clicked count opens, once its first row is laid out. */
    private RecyclerView openList(int countId) {
        profile.findViewById(countId).performClick();
        // The click only records a started intent, so the list screen has to be built from that
        // intent by hand.
        MenuBackActivity menu = Robolectric.buildActivity(MenuBackActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = menu.findViewById(R.id.rv_frag_members);
        // Without this wait, callers reading getChildAt(0) could get no row.
        Backend.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String username(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_username_item_member)).getText().toString();
    }

    private static boolean following(int follower, int followed) {
        // This takes the store's lock, as every store access in these tests does.
        synchronized (Backend.server.store) {
            return Backend.server.store.isFollowing(follower, followed);
        }
    }

    /** The signed-in user's following count as the rows keep it in the stored User. */
    private static int storedFollowing() {
        return Realm.getDefaultInstance().where(User.class).findFirst().realmGet$following();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // This follower is created before the other eleven. As the oldest of the 12, it is
        // expected at position 11, the last one.
        Store.User first = Backend.newUser("fan");
        synchronized (Backend.server.store) {
            Backend.server.store.follow(first.id, other.id);
            for (int i = 0; i < 11; i++) Backend.server.store.follow(Backend.newUser("fan").id, other.id);
        }
        RecyclerView followers = openList(R.id.act_profile_followers);
        // Twelve followers arrive as a first page of 10 and then a page of 2, so the first load
        // alone must show exactly 10.
        Backend.waitFor(() -> followers.getAdapter().getItemCount() == 10);
        // Scrolling far past the content brings the last row into view, and that is what asks for
        // the next page.
        followers.scrollBy(0, 10_000);
        Backend.waitFor(() -> followers.getAdapter().getItemCount() == 12);
        // The loading row is gone and the oldest follower ends the list.
        assertEquals(first.id, ((AdapterMembers) followers.getAdapter()).getItem(11).realmGet$id());
        // The last page came with no cursor: a further scroll to the end asks for no page.
        followers.scrollBy(0, -10_000);
        // Scrolling away and back reaches the end again, and the count must still be 12.
        followers.scrollBy(0, 10_000);
        assertEquals(12, followers.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageLostOnTheNetworkShowsAnErrorLeavesNoLoadingRowAndIsAskedForAgain() {
        synchronized (Backend.server.store) {
            for (int i = 0; i < 12; i++) Backend.server.store.follow(Backend.newUser("fan").id, other.id);
        }
        RecyclerView followers = openList(R.id.act_profile_followers);
        Backend.waitFor(() -> followers.getAdapter().getItemCount() == 10);
        // From here on the app's calls fail before they reach the server, as on a lost connection.
        ((OkHttpClient) UtilsApi.getClient(profile).callFactory()).dispatcher().executorService().shutdown();
        // Two rounds show that the failed page is asked for again. Each round must add exactly one
        // toast (1, then 2) while the count stays at 10, so no loading row is left behind.
        for (int attempt = 1; attempt <= 2; attempt++) {
            // This is a final copy of the loop counter, so the lambda can use it.
            int shown = attempt;
            followers.scrollBy(0, -10_000);
            followers.scrollBy(0, 10_000);
            Backend.waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            assertEquals(10, followers.getAdapter().getItemCount());
        }
    }

    @Test
    public void followersAndFollowingListsWithFollowAndUnfollowFromARow() {
        Store.User fan = Backend.newUser("fan"), idol = Backend.newUser("idol");
        synchronized (Backend.server.store) {
            Backend.server.store.follow(fan.id, other.id);
            Backend.server.store.follow(other.id, idol.id);
        }
        RecyclerView followers = openList(R.id.act_profile_followers);
        assertEquals(1, followers.getAdapter().getItemCount());
        assertEquals(fan.username, username(followers, 0));

        // Following from the row must update the server, swap the row's button and raise the
        // stored following count from 0 to 1. Unfollowing must undo all three.
        followers.getChildAt(0).findViewById(R.id.acb_follow_item_member).performClick();
        Backend.waitFor(() -> following(me.id, fan.id)
                && followers.getChildAt(0).findViewById(R.id.acb_unfollow_item_member).getVisibility() == View.VISIBLE);
        assertEquals(1, storedFollowing());
        followers.getChildAt(0).findViewById(R.id.acb_unfollow_item_member).performClick();
        Backend.waitFor(() -> !following(me.id, fan.id)
                && followers.getChildAt(0).findViewById(R.id.acb_follow_item_member).getVisibility() == View.VISIBLE);
        assertEquals(0, storedFollowing());

        // The profile activity is still alive, so its following count can open the second list.
        RecyclerView followingList = openList(R.id.act_profile_following);
        assertEquals(1, followingList.getAdapter().getItemCount());
        assertEquals(idol.username, username(followingList, 0));
    }
}
