/*
 * Covers the contest screen: its details, entries, winners, leaderboard, voting, paging of
 * entries, rules dialog and offline behaviour. setUp seeds an owner, two entrants and a running
 * contest named Sunsets, then signs in a separate viewer. open passes the contest as the JSON
 * extra from Contests.extra. openFinished also seeds two entries, a prize and one vote, ends the
 * contest and waits until all three lists show their rows. find and text locate views inside
 * dialogs and list rows.
 */
package com.alverex.app.contests.contest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.contests.Contests;
import com.alverex.app.generic.activities.MenuBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.alverex.app.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {

    private Store.User owner, alice, bob;
    private Store.Contest contest;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        owner = Backend.newUser("owner");
        alice = Backend.newUser("alice");
        bob = Backend.newUser("bob");
        contest = Contests.running(owner, "Sunsets");
        Backend.signIn(RuntimeEnvironment.getApplication(), Backend.newUser("viewer"));
    }

    private ContestActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class)
                .putExtra("EXTRA_CONTEST", Contests.extra(contest));
        return Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
    }

    private static RecyclerView find(View view) {
        // Depth-first search in child order; returns the first RecyclerView met, or null when the
        // tree holds none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static TextView text(RecyclerView rv, int position, int id) {
        // Works only for positions that have a bound view holder; for an unbound position the
        // holder is null and this line throws a NullPointerException.
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finished contest with a prize: bob's entry has the vote, so he wins and leads. */
    private ContestActivity openFinished() {
        Contests.enter(contest, alice);
        Store.Entry won = Contests.enter(contest, bob);
        synchronized (server.store) {
            server.store.addPrize(contest, "Gold camera", 1, null);
            // The owner's single vote goes to bob's entry, so bob becomes the one winner and tops
            // the leaderboard.
            server.store.vote(owner.id, 0, won.id);
            // An end date one second in the past makes the contest finished, which the winners
            // list depends on.
            contest.endDate = server.store.now() - 1000;
        }
        ContestActivity activity = open();
        // One winner, bob, two leaderboard rows, and two entries, alice's and bob's.
        Backend.waitFor(() -> activity.rv_contest_winners.getChildCount() == 1
                && activity.rv_contest_leaderboard.getChildCount() == 2
                && activity.rv_contest_participations.getChildCount() == 2);
        return activity;
    }

    @Test
    public void showsDetailsEntriesWinnersAndLeaderboard() {
        ContestActivity activity = openFinished();
        assertEquals("Sunsets", activity.getSupportActionBar().getTitle());
        assertEquals("Sunsets description", activity.tv_contest_description.getText().toString());
        // The prize line joins "#", the place and the prize name: place 1 and "Gold camera" give
        // "#1 Gold camera".
        assertEquals("#1 Gold camera", activity.tv_contest_prizes.getText().toString());
        assertEquals("2 entries", activity.tv_contest_participations.getText().toString());
        assertEquals(View.VISIBLE, activity.rv_contest_winners.getVisibility());
        assertEquals(bob.username, text(activity.rv_contest_winners, 0, R.id.tv_item_contest_winners_username).getText().toString());
        assertEquals(View.VISIBLE, activity.rv_contest_leaderboard.getVisibility());
        assertEquals(bob.username, text(activity.rv_contest_leaderboard, 0, R.id.tv_item_username).getText().toString());
        assertEquals("1 fames", text(activity.rv_contest_leaderboard, 0, R.id.tv_item_fame).getText().toString());
    }

    /** A null entry set over the winners' progress row removes that row. */
    @Test
    public void aNullWinnerDropsTheProgressRow() {
        ContestActivity activity = openFinished();
        ContestWinnersAdapter winners = (ContestWinnersAdapter) activity.rv_contest_winners.getAdapter();
        // Adding null and notifying position 1 inserts a progress row; setItem(1, null) must then
        // remove it, leaving a count of 1.
        winners.getItems().add(null);
        winners.notifyItemInserted(1);
        winners.setItem(1, null);
        assertEquals(1, winners.getItemCount());
        // The layout pass after the change is waited for before position 0's holder is read, since
        // that holder can be missing until then.
        Backend.waitFor(() -> activity.rv_contest_winners.findViewHolderForAdapterPosition(0) != null);
        assertEquals(bob.username, text(activity.rv_contest_winners, 0, R.id.tv_item_contest_winners_username).getText().toString());
    }

    @Test
    public void leaderboardFameOpensTheEntrysFameList() {
        ContestActivity activity = openFinished();
        // The leader's entry id is read from the adapter before the click so it can be compared
        // with the id carried by the started intent.
        int leader = ((ContestLeaderboardAdapter) activity.rv_contest_leaderboard.getAdapter()).getItem(0).id;
        text(activity.rv_contest_leaderboard, 0, R.id.tv_item_fame).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MenuBackActivity.Mode.FAME_CONTEST_ENTRY, next.getSerializableExtra(MenuBackActivity.MODE));
        assertEquals(leader, next.getIntExtra(MenuBackActivity.CONTEST_ENTRY_ID, 0));
    }

    @Test
    public void voteThenUnvoteChangesTheEntrysCount() {
        Store.Entry entry = Contests.enter(contest, alice);
        ContestActivity activity = open();
        RecyclerView rv = activity.rv_contest_participations;
        Backend.waitFor(() -> rv.getChildCount() == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_contest_entry_vote).performClick();
        // The count changes on screen first; waitForCalls then lets the vote call reach the store
        // before the store is read.
        Backend.waitFor(() -> text(rv, 0, R.id.tv_item_contest_entry_fame).getText().toString().equals("1 fame"));
        Backend.waitForCalls();
        synchronized (server.store) {
            assertEquals(1, server.store.entryVotes(entry.id));
        }
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_contest_entry_vote).performClick();
        // The second click on the same icon takes the vote back, and both screen and store return
        // to 0.
        Backend.waitFor(() -> text(rv, 0, R.id.tv_item_contest_entry_fame).getText().toString().equals("0 fame"));
        synchronized (server.store) {
            assertEquals(0, server.store.entryVotes(entry.id));
        }
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextEntries() {
        // Twelve entries are more than one page: the first load shows ten and scrolling has to
        // fetch the other two.
        for (int i = 0; i < 12; i++) Contests.enter(contest, Backend.newUser("entrant"));
        ContestActivity activity = open();
        // everything above the entries loaded first, so the bottom stays where the scroll goes
        Backend.waitFor(() -> activity.rv_contest_participations.getChildCount() == 10
                && activity.rv_contest_leaderboard.getChildCount() == 12 && "Sunsets".equals(activity.getSupportActionBar().getTitle()));
        // Scrolled down again while it waits: images that come in late make the page taller.
        Backend.waitFor(() -> {
            activity.act_contest_nested_scroll.fullScroll(View.FOCUS_DOWN);
            return activity.rv_contest_participations.getChildCount() == 12;
        });
        // Position 11 is the last of twelve; a non-null item shows it holds an entry rather than a
        // null progress row.
        assertTrue(((ContestEntriesAdapter) activity.rv_contest_participations.getAdapter()).getItem(11) != null);
    }

    @Test
    public void infoShowsTheContestRules() {
        ContestActivity activity = open();
        Backend.waitFor(() -> "Sunsets".equals(activity.getSupportActionBar().getTitle()));
        activity.act_contest_info.performClick();
        RecyclerView rules = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's list is expected to show one row for each of the store's default rules.
        Backend.waitFor(() -> rules.getChildCount() == Store.DEFAULT_RULES.size());
        // The rule text sits in a view whose id comes from a top-users row layout, which the rules
        // list uses for its rows.
        assertEquals(Store.DEFAULT_RULES.get(0), text(rules, 0, R.id.tv_username_item_top_users).getText().toString());
    }

    @Test
    public void offlineAVoteIsPutBackAndAPullEndsInTheErrors() throws Exception {
        Contests.enter(contest, alice);
        ContestActivity activity = open();
        RecyclerView rv = activity.rv_contest_participations;
        Backend.waitFor(() -> rv.getChildCount() == 1 && "Sunsets".equals(activity.getSupportActionBar().getTitle()));
        // Going offline only after the first load has completed means only the vote and the
        // refresh can fail.
        Backend.goOffline(activity);
        String error = activity.getString(R.string.Server_data_error);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_contest_entry_vote).performClick();
        Backend.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed vote the count is back at 0 fame.
        assertEquals("0 fame", text(rv, 0, R.id.tv_item_contest_entry_fame).getText().toString());

        // the contest, its winners, its leaderboard and its entries
        activity.onRefresh();
        // Five toasts in all: the vote's error and one for each part that the refresh reloads; the
        // spinner stopping marks the refresh as done.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 5 && !activity.srl_contest_loading.isRefreshing());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
