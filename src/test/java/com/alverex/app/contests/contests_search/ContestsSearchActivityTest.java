/*
 * Opens the contest search screen through the main screen's contests button and tests its two
 * contest lists, the grid and the featured strip. setUp creates 21 running contests so that the
 * first page of 10 cannot hold them all, then waits until both lists show rows. The tests check
 * the first page's size and order, and that tapping a contest starts the contest screen. They also
 * check that scrolling to the end loads the next page of 10 and that no page is asked for after
 * the last one.
 */
package com.alverex.app.contests.contests_search;

import android.content.Intent;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.contests.Contests;
import com.alverex.app.contests.contest.ContestActivity;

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
public class ContestsSearchActivityTest {

    /**
     * The contest created last in the loop; the grid is expected to list it first.
     */
    private Store.Contest newest;
    private ContestsSearchFragment fragment;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Store.User owner = Backend.newUser("organizer");
        // 21 contests make two full pages of 10 plus one more, so a third page exists.
        for (int i = 0; i < 21; i++) newest = Contests.running(owner, "Browse " + i);
        Backend.signIn(RuntimeEnvironment.getApplication(), Backend.newUser("browser"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_contests).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The test enters search through the main screen's button and checks that it leads here
        // before building the activity from the intent it started.
        assertEquals(ContestsSearchActivity.class.getName(), intent.getComponent().getClassName());
        ContestsSearchActivity activity = Robolectric.buildActivity(ContestsSearchActivity.class, intent).setup().get();
        fragment = (ContestsSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        Backend.waitFor(() -> fragment.rv_fr_contests_search.getChildCount() > 0
                && fragment.fr_contests_search_rv_suggest.getChildCount() > 0);
    }

    @Test
    public void gridPagesAndAContestOpensItsScreen() {
        ContestsNewAdapter grid = (ContestsNewAdapter) fragment.rv_fr_contests_search.getAdapter();
        assertEquals(10, grid.getItemCount());
        assertEquals(newest.id, grid.getItem(0).id);
        fragment.rv_fr_contests_search.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("EXTRA_CONTEST").contains("\"id\":" + newest.id + ","));

        // Scrolling far down reaches the grid's end and asks for the second page. The wait ends
        // once there are 20 items and the last one is loaded, not null.
        fragment.rv_fr_contests_search.scrollBy(0, 10_000);
        Backend.waitFor(() -> grid.getItemCount() == 20 && grid.getItem(19) != null);
    }

    @Test
    public void gridAsksForNoPageAfterItsLast() {
        ContestsNewAdapter grid = (ContestsNewAdapter) fragment.rv_fr_contests_search.getAdapter();
        int all;
        synchronized (Backend.server.store) {
            all = Backend.server.store.contests.size(); // other tests' contests are listed too
        }
        Backend.waitFor(() -> {
            // Scrolling up and then down on each try makes a fresh scroll to the end, so the next
            // page is asked for again until the count reaches all.
            fragment.rv_fr_contests_search.scrollBy(0, -100_000);
            fragment.rv_fr_contests_search.scrollBy(0, 100_000);
            return grid.getItemCount() == all && grid.getItem(all - 1) != null;
        });
        // The last page came with no cursor: a further scroll to the end asks for no page.
        fragment.rv_fr_contests_search.scrollBy(0, -100_000);
        fragment.rv_fr_contests_search.scrollBy(0, 100_000);
        assertEquals(all, grid.getItemCount());
    }

    @Test
    public void featuredStripPagesWhenScrolledToItsEnd() {
        ContestsNewAdapter featured = (ContestsNewAdapter) fragment.fr_contests_search_rv_suggest.getAdapter();
        assertEquals(10, featured.getItemCount());
        // The featured strip scrolls horizontally, so reaching its end takes a scroll along x.
        fragment.fr_contests_search_rv_suggest.scrollBy(100_000, 0);
        Backend.waitFor(() -> featured.getItemCount() == 20 && featured.getItem(19) != null);
    }
}
