/*
 * Tests the search screen, reached from the main screen's search button, against the in-process
 * backend. The tests cover mixed results that each open their own screen, paging that stops after
 * the last page, an empty result and an offline error. setUp resets the backend, signs in a new
 * user, builds the started search activity and keeps its result list. open waits for a row's view
 * holder, clicks the row and returns the intent that the click started.
 */
package com.alverex.app.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.models.tags.Tag;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MenuBackActivity search;
    private RecyclerView list;

    /** From the home bar's search button to the search screen. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), Backend.newUser("seeker"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_search).performClick();
        search = Robolectric.buildActivity(MenuBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = search.findViewById(R.id.rv_fr_search);
    }

    private Intent open(int position) {
        // Rows bind asynchronously, so the position may have no view holder yet.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void findsUsersTagsAndContestsThatEachOpenTheirScreen() {
        // A numeric suffix below 1,000,000, taken from nanoTime, makes a word that other data is
        // unlikely to match. Only the three records made here should come back.
        String word = "zebra" + System.nanoTime() % 1_000_000;
        Store.User user = Backend.newUser(word);
        Store.Contest contest;
        synchronized (Backend.server.store) {
            Backend.server.store.tagPhoto(Backend.server.store.createPhoto(user.id, "z.jpg"), Collections.singletonList(word));
            // The contest's title holds the word, and it ends one day after the store's current
            // time.
            contest = Backend.server.store.createContest(user.id, word + " contest", "", Backend.server.store.now() + 86_400_000L,
                    Collections.emptyList());
        }
        ((EditText) search.findViewById(R.id.aet_fr_search)).setText(word);
        SearchAdapter results = (SearchAdapter) list.getAdapter();
        // The results come back as one user, one tag and one contest, in that order.
        Backend.waitFor(() -> results.getItemCount() == 3);
        assertEquals(user.id, ((User) results.getItem(0)).realmGet$id());
        assertEquals(word, ((Tag) results.getItem(1)).name);
        assertEquals(contest.id, ((Contest) results.getItem(2)).id);

        // Each type of result opens its own screen with its own extra: the user JSON for the
        // profile, the name as "hash_tag" for the tag, and the contest JSON for the contest.
        Intent profile = open(0);
        assertEquals("com.alverex.app.profile.ProfileActivity", profile.getComponent().getClassName());
        assertTrue(profile.getStringExtra("USER").contains("\"id\":" + user.id));
        assertEquals(word, open(1).getStringExtra("hash_tag"));
        assertTrue(open(2).getStringExtra("EXTRA_CONTEST").contains("\"id\":" + contest.id));
    }

    @Test
    public void aScrollPastTheLastPageAsksForNoPage() {
        String word = "yak" + System.nanoTime() % 1_000_000;
        // Twelve users share the word, so the results come as a page of 10 and then a page of 2.
        for (int i = 0; i < 12; i++) Backend.newUser(word);
        ((EditText) search.findViewById(R.id.aet_fr_search)).setText(word);
        SearchAdapter results = (SearchAdapter) list.getAdapter();
        Backend.waitFor(() -> results.getItemCount() == 10);
        list.scrollBy(0, 100_000);
        // The count can reach 12 before the last slot holds a result, so the test also waits for a
        // non-null item at 11.
        Backend.waitFor(() -> results.getItemCount() == 12 && results.getItem(11) != null);
        // The last page came with no cursor: a further scroll to the end asks for no page.
        list.scrollBy(0, -100_000);
        list.scrollBy(0, 100_000);
        assertEquals(12, results.getItemCount());
    }

    @Test
    public void aQueryThatMatchesNothingEmptiesTheList() {
        EditText query = search.findViewById(R.id.aet_fr_search);
        // "seeker" matches the signed-in user, so the list has rows before the second query must
        // clear it.
        query.setText("seeker");
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        query.setText("nothing matches this " + System.nanoTime());
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The spinner must also stop once the empty answer has arrived.
        Backend.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) search.findViewById(R.id.srl_fr_search)).isRefreshing());
    }

    @Test
    public void offlineASearchEndsInTheError() throws Exception {
        // The test goes offline before typing, so the search request itself fails and the
        // server-data error toast appears.
        Backend.goOffline(search);
        ((EditText) search.findViewById(R.id.aet_fr_search)).setText("seeker");
        Backend.waitFor(() -> search.getString(R.string.Server_data_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
