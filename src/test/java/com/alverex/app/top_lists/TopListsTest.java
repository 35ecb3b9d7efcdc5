/*
 * Exercises the top photos and top users lists, opened from the main screen's buttons, against a
 * Backend store that setUp seeds with one photo that outvotes everyone and eleven more. The tests
 * check order by votes, paging past the first ten photos, that a cached list does not fetch a
 * second page early, voting from a row, and opening a user's profile from a row. Store reads and
 * writes are made while holding the store's lock. Views are polled with Backend.waitFor until the
 * app's asynchronous work shows.
 */
package com.alverex.app.top_lists;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopListsTest {

    private final Store st = Backend.server.store;
    private Store.User me, star;
    private Store.Photo best;

    /** A star's photo gets more votes than any user on the server has received; eleven more photos make a second page. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("me");
        star = Backend.newUser("star");
        synchronized (st) {
            // most is the highest vote total any user has at this point; star's photo then gets
            // most + 1 votes, so star ranks first among users and best first among photos. For
            // example, if the top total is 3, the loop adds four votes.
            int most = 0;
            for (Store.User u : st.users) most = Math.max(most, st.votesReceived(u.id));
            best = st.createPhoto(star.id, "best.jpg");
            // Twelve photos in all: a first page of ten and two more for the second page.
            for (int i = 0; i < 11; i++) st.createPhoto(star.id, "other" + i + ".jpg");
            // Each vote comes from a newly made user, so no voter votes twice; the new voters
            // receive no votes and do not change the ranking.
            for (int i = 0; i <= most; i++) st.vote(Backend.newUser("voter").id, best.id, 0);
        }
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
    }

    private MenuBackActivity open(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The screen is built from the intent the button click started, as the app would launch
        // it.
        return Robolectric.buildActivity(MenuBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void topPhotosInVoteOrderPageOnScroll() {
        MenuBackActivity activity = open(R.id.act_main_top_photos);
        RecyclerView list = activity.findViewById(R.id.rv_frag_top_photos);
        TopPhotosAdapter photos = (TopPhotosAdapter) list.getAdapter();
        // Ten is the size of the first page.
        Backend.waitFor(() -> photos.getItemCount() == 10);
        assertEquals(best.id, photos.getItem(0).id);
        // A scroll far past the end reaches the last row and asks for the next page.
        list.scrollBy(0, 1_000_000);
        // A null last entry does not count as loaded.
        Backend.waitFor(() -> photos.getItemCount() > 10 && photos.getItem(photos.getItemCount() - 1) != null);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < photos.getItemCount(); i++) {
            // Set.add returns false on a repeat, so a photo shown on both pages fails here.
            assertTrue(ids.add(photos.getItem(i).id));
            if (i > 0) assertTrue(photos.getItem(i - 1).count_votes >= photos.getItem(i).count_votes);
        }
    }

    /** Until the first page is in, the cached list is shown and a scroll to its end fetches nothing. */
    @Test
    public void scrollOverTheCachedListBeforeThePageKeepsPageOne() throws Exception {
        RecyclerView first = open(R.id.act_main_top_photos).findViewById(R.id.rv_frag_top_photos);
        // This first visit loads page one, which is what the second visit shows from cache.
        Backend.waitFor(() -> first.getAdapter().getItemCount() == 10);
        RecyclerView list;
        synchronized (st) { // the server answers nothing while the test holds its store
            list = open(R.id.act_main_top_photos).findViewById(R.id.rv_frag_top_photos);
            Backend.waitFor(() -> list.getChildCount() > 0);
            list.scrollBy(0, 1_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // UtilsApi's static retrofit field is read by reflection, with get(null) since it is
        // static, to reach the OkHttp dispatcher behind its calls.
        Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory()).dispatcher();
        // Waits until every call made while the store was held has finished, then runs what they
        // posted to the main looper, so a page fetched by mistake would show in the count.
        Backend.waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        TopPhotosAdapter photos = (TopPhotosAdapter) list.getAdapter();
        // Still exactly the ten photos of page one, starting with best: the scroll over the cached
        // list asked for no second page.
        assertEquals(10, photos.getItemCount());
        assertEquals(best.id, photos.getItem(0).id);
        assertNotNull(photos.getItem(9));
    }

    @Test
    public void votesFromTopPhotos() {
        MenuBackActivity activity = open(R.id.act_main_top_photos);
        RecyclerView list = activity.findViewById(R.id.rv_frag_top_photos);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is best, the most voted photo.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_vote_top_photo).performClick();
        // can_vote turning false on the item marks the vote as done in the app; the store is
        // checked after.
        Backend.waitFor(() -> !((TopPhotosAdapter) list.getAdapter()).getItem(0).can_vote);
        synchronized (st) {
            assertNotNull(st.findVote(me.id, best.id, 0));
        }
    }

    @Test
    public void topUsersInVoteOrderOpenTheirProfile() {
        MenuBackActivity activity = open(R.id.act_main_top_users);
        RecyclerView list = activity.findViewById(R.id.rv_frag_top_users);
        TopUsersAdapter users = (TopUsersAdapter) list.getAdapter();
        Backend.waitFor(() -> users.getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        // star leads because best's votes exceed any other user's total.
        assertEquals(star.id, users.getItem(0).realmGet$id());
        for (int i = 1; i < users.getItemCount(); i++)
            assertTrue(Integer.parseInt(users.getItem(i - 1).total_votes) >= Integer.parseInt(users.getItem(i).total_votes));
        // A tap between the list's replacement and the next layout has no row, and is dropped.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        users.notifyDataSetChanged();
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // After the rebind the row has a position again, and the click opens star's profile, whose
        // USER extra holds star's id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertTrue(profile.getStringExtra("USER").contains("\"id\":" + star.id));
    }
}
