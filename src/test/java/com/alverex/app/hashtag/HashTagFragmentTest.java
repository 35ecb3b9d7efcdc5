/*
 * Tests the hashtag page, a MenuBackActivity in HASHTAG mode, for a tag on twelve photos. setUp
 * tags one photo of top and eleven of other, and puts two votes on top's photo. The page should
 * therefore count 12 photos and 2 votes and name top as its top user. The tests cover following
 * and unfollowing that user, paging the photo grid by scrolling, and keeping the tag across
 * re-creation. They also cover not opening the top user before the tag details arrive, and how a
 * failed page is handled.
 */
package com.alverex.app.hashtag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.generic.activities.MenuBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HashTagFragmentTest {

    private Store.User top, other, viewer;
    private String tag;
    private ActivityController<MenuBackActivity> page;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        top = Backend.newUser("tom");
        other = Backend.newUser("otto");
        viewer = Backend.newUser("val");
        // The top user's id in the tag keeps this tag's photos apart from those other tests put in
        // the store.
        tag = "Kite" + top.id;
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            for (int i = 0; i < 12; i++) {
                // Photo 0 belongs to top, and photos 1 to 11 belong to other.
                Store.Photo p = st.createPhoto(i == 0 ? top.id : other.id, "k" + top.id + "_" + i + ".jpg");
                st.tagPhoto(p, List.of(tag));
                if (i == 0) {
                    // Both votes, by viewer and by other, go on photo 0 only, so the fame total
                    // reads 2 and top is expected as the top user.
                    st.vote(viewer.id, p.id, 0);
                    st.vote(other.id, p.id, 0);
                }
            }
        }
        Backend.signIn(RuntimeEnvironment.getApplication(), viewer);
    }

    /** The hashtag page as PhotoPresenter.openTagScreen opens it. */
    private MenuBackActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuBackActivity.class)
                .putExtra("mode", MenuBackActivity.Mode.HASHTAG)
                .putExtra(MenuBackActivity.HASHTAG, tag);
        page = Robolectric.buildActivity(MenuBackActivity.class, intent).setup();
        return loaded(page.get());
    }

    /**
     * The page counts as loaded once its total reads 12, the number of photos tagged in setUp.
     */
    private static MenuBackActivity loaded(MenuBackActivity activity) {
        Backend.waitFor(() -> {
            TextView total = activity.findViewById(R.id.tv_num_total_photos_frag_hash_tag);
            return total != null && "12".contentEquals(total.getText());
        });
        return activity;
    }

    /** Swipes the page down to its end until the message shows. */
    private static void scrollUntilToast(NestedScrollView view, String message) {
        Backend.waitFor(() -> {
            if (message.equals(ShadowToast.getTextOfLatestToast())) return true;
            // Going back to the top before each scroll to the end makes every try a new scroll, so
            // the page is asked for again until the toast shows.
            view.scrollTo(0, 0);
            view.scrollTo(0, view.getChildAt(0).getHeight());
            return false;
        });
    }

    private static boolean follows(int follower, int followed) {
        synchronized (Backend.server.store) {
            return Backend.server.store.isFollowing(follower, followed);
        }
    }

    @Test
    public void showsTotalsAndTopUserWhomTheViewerFollowsAndUnfollows() {
        MenuBackActivity activity = open();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_total_fame_frag_hash_tag)).getText().toString());
        assertEquals(top.username, ((TextView) activity.findViewById(R.id.tv_username_frag_hash_tag)).getText().toString());
        View follow = activity.findViewById(R.id.acb_follow_frag_hash_tag);
        View unfollow = activity.findViewById(R.id.acb_unfollow_frag_hash_tag);
        // The viewer does not follow top at first, so the follow button shows and unfollow does
        // not.
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        Backend.waitFor(() -> follows(viewer.id, top.id) && unfollow.getVisibility() == View.VISIBLE);
        unfollow.performClick();
        Backend.waitFor(() -> !follows(viewer.id, top.id) && follow.getVisibility() == View.VISIBLE);
    }

    @Test
    public void photosOfTheTagComePageByPageAsThePageScrolls() {
        MenuBackActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_photos_frag_hash_tag);
        // The first page holds 10 of the 12 photos, and the second brings the remaining 2.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        NestedScrollView page = activity.findViewById(R.id.nsv_frag_hash_tag);
        Backend.waitFor(() -> {
            page.scrollTo(0, page.getChildAt(0).getHeight());
            return grid.getAdapter().getItemCount() == 12;
        });
        // A scroll position above 0 confirms that the page really did scroll to reach the second
        // page.
        assertTrue(page.getScrollY() > 0);
        // The last page came with no cursor: a further scroll to the end asks for no page.
        page.scrollTo(0, 0);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedPageKeepsItsTag() {
        Intent intent = open().getIntent();
        // Made again from its saved state, as after a rotation.
        Bundle state = new Bundle();
        // Here the page is stopped before its state is saved, then destroyed. The new activity,
        // built from the same intent and that state, must reload the tag and show it with a
        // leading #.
        page.pause().stop().saveInstanceState(state).destroy();
        MenuBackActivity activity = loaded(Robolectric.buildActivity(MenuBackActivity.class, intent).setup(state).get());
        assertEquals("#" + tag, ((TextView) activity.findViewById(R.id.tv_tag_name_frag_hash_tag)).getText().toString());
    }

    @Test
    public void theTopUserCannotBeOpenedBeforeTheTagDetailsArrive() throws Exception {
        // Going offline before the page opens means the tag details never arrive, so the profile
        // image has no user to open and no activity is started.
        Backend.goOffline(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuBackActivity.class)
                .putExtra("mode", MenuBackActivity.Mode.HASHTAG)
                .putExtra(MenuBackActivity.HASHTAG, tag);
        MenuBackActivity activity = Robolectric.buildActivity(MenuBackActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_profile_frag_hash_tag).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPageThatFailsShowsWhyLeavesNoLoadingRowAndIsAskedForAgain() {
        MenuBackActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_photos_frag_hash_tag);
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        NestedScrollView view = activity.findViewById(R.id.nsv_frag_hash_tag);
        // The first page's calls are over and its rows make the page taller than the screen.
        Backend.waitForCalls();
        // The content must be taller than the view, or there is no end to scroll to.
        Backend.waitFor(() -> view.getChildAt(0).getHeight() > view.getHeight());

        // An error status: the session is gone and cannot be refreshed.
        synchronized (Backend.server.store) {
            // Removing the viewer's sessions makes the next page request fail with the
            // expired-session message.
            Backend.server.store.sessions.removeIf(s -> s.userId == viewer.id);
        }
        scrollUntilToast(view, "Your session has expired, please log in again");
        // The grid keeps its 10 rows after the failure, with no loading row left behind.
        assertEquals(10, grid.getAdapter().getItemCount());

        // Signed in again, the page is asked for again; now the app's calls fail before they
        // reach the server, as on a lost connection (its client runs no more calls).
        Backend.signIn(RuntimeEnvironment.getApplication(), viewer);
        ((OkHttpClient) UtilsApi.getClient(activity).callFactory()).dispatcher().executorService().shutdown();
        scrollUntilToast(view, "Something went wrong. Please try again.");
        // The second kind of failure also leaves the grid at its 10 rows.
        assertEquals(10, grid.getAdapter().getItemCount());
    }
}
