/*
 * Drives the contest entry screen under Robolectric against an in-process server whose store the
 * tests seed and read back. Each test reaches the entry screen the way a user does, through open.
 * That helper starts the contest screen, taps the entry's photo and builds the entry activity from
 * the intent the tap started. The tests then check what the screen shows, and that its vote,
 * report, delete and share actions reach the store or the intents and results it produces. Store
 * fields are read and written only inside blocks synchronized on the store.
 */
package com.alverex.app.contests.contest_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.photo.ScreenSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Store;

import static com.alverex.app.photo.ScreenSupport.dialog;
import static com.alverex.app.photo.ScreenSupport.popup;
import static com.alverex.app.photo.ScreenSupport.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestEntryActivityTest {

    /**
     * owner creates the contest, photo and entry in setUp; viewer is a second user, for whom the
     * entry is someone else's.
     */
    private Store.User owner, viewer;
    private Store.Contest contest;
    private Store.Photo photo;
    private Store.Entry entry;
    /** The contest screen the entry screen was opened from, and the intent it opened it with. */
    private ContestActivity contestScreen;
    private Intent entryIntent;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        owner = Backend.newUser("erin");
        viewer = Backend.newUser("vera");
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            // The contest ends a week after the store's clock: 7 × 86,400,000 ms = 604,800,000 ms.
            // The owner's id in the contest name and in the Dawn tag keeps them apart from data
            // other tests leave in the store, so the tag assertion can only match this entry.
            contest = st.createContest(owner.id, "Lakes" + owner.id, "Lakes at dawn", st.now() + 7 * 86_400_000L, List.of("lake"));
            photo = st.createPhoto(owner.id, "e" + owner.id + ".jpg");
            // Two tags are set, which is why open waits for a tag list of exactly two items.
            st.tagPhoto(photo, List.of("Dawn" + owner.id, "water"));
            entry = st.createEntry(contest.id, photo.id, owner.id, null, null);
        }
    }

    /** From the contest screen, a tap on the entry's photo opens the entry screen. */
    private ContestEntryActivity open(Store.User me) {
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class)
                .putExtra(ContestActivity.EXTRA_CONTEST, "{\"id\":" + contest.id + "}");
        contestScreen = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        RecyclerView entries = contestScreen.findViewById(R.id.rv_contest_participations);
        // The wait ends only once the first row's photo view exists, since that view is what gets
        // clicked below.
        Backend.waitFor(() -> entries.getChildCount() > 0
                && entries.getChildAt(0).findViewById(R.id.iv_item_contest_entry_photo) != null);
        // A change after the list was loaded shows when the entry screen has reloaded the entry.
        synchronized (Backend.server.store) {
            owner.firstname = "Erin";
        }
        entries.getChildAt(0).findViewById(R.id.iv_item_contest_entry_photo).performClick();
        // getNextStartedActivity returns the intent the tap started and takes it off the queue; it
        // is stored so that other tests can rebuild the screen from it.
        entryIntent = shadowOf(contestScreen).getNextStartedActivity();
        ContestEntryActivity activity = Robolectric.buildActivity(ContestEntryActivity.class, entryIntent).setup().get();
        Backend.waitFor(() -> {
            TextView name = activity.findViewById(R.id.tv_fullname_act_photo_vote);
            RecyclerView tags = activity.findViewById(R.id.rv_tags_act_photo_vote);
            // Both conditions are needed. The new name proves the entry was fetched again, and a
            // count of two matches the two tags set in setUp.
            return name != null && "Erin Tester".contentEquals(name.getText()) && tags.getAdapter().getItemCount() == 2;
        });
        return activity;
    }

    /**
     * Reads the entry's vote count straight from the store, under its lock, so tests can compare
     * the screen with the server.
     */
    private static int votes(int entryId) {
        synchronized (Backend.server.store) {
            return Backend.server.store.entryVotes(entryId);
        }
    }

    @Test
    public void showsEntryTagsAndVotesThenVoteAndUnvoteReachTheServer() {
        ContestEntryActivity activity = open(viewer);
        TextView fame = activity.findViewById(R.id.tv_fame_act_photo_vote);
        assertEquals("#Dawn" + owner.id, ((TextView) activity.findViewById(R.id.tv_tag_act_photo_vote)).getText().toString());
        // The fame text begins with the vote count and a space, so checking only that prefix keeps
        // the test independent of the rest of the wording.
        assertTrue(fame.getText().toString().startsWith("0 "));

        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> votes(entry.id) == 1 && fame.getText().toString().startsWith("1 "));
        // The second tap is made only after Backend.waitForCalls returns, so the unvote follows
        // the calls made for the vote instead of overlapping them.
        Backend.waitForCalls();
        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> votes(entry.id) == 0 && fame.getText().toString().startsWith("0 "));

        // Finishing makes the screen return its entry as JSON under CONTEST_ENTRY. After one vote
        // and one unvote, count_votes is back to 0.
        activity.finish();
        ContestEntry back = new Gson().fromJson(shadowOf(activity).getResultIntent()
                .getStringExtra(ContestEntryActivity.CONTEST_ENTRY), ContestEntry.class);
        assertEquals(0, back.count_votes);
    }

    /** Re-created (as on rotation), the screen keeps its entry and a vote still reaches the server. */
    @Test
    public void recreatedScreenKeepsTheEntry() {
        open(viewer);
        Bundle state = new Bundle();
        // A first instance built from the same intent is set up and its state saved into the
        // bundle. A second instance is then created from that bundle.
        Robolectric.buildActivity(ContestEntryActivity.class, entryIntent).setup().saveInstanceState(state);
        ContestEntryActivity activity = Robolectric.buildActivity(ContestEntryActivity.class, entryIntent).setup(state).get();
        TextView fame = activity.findViewById(R.id.tv_fame_act_photo_vote);
        Backend.waitFor(() -> fame.getText().toString().startsWith("0 "));
        Backend.waitForCalls();
        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> votes(entry.id) == 1 && fame.getText().toString().startsWith("1 "));
    }

    @Test
    public void fameCountOpensTheEntrysVoters() {
        synchronized (Backend.server.store) {
            // One vote by the viewer is placed on the entry before the screen opens, so the voters
            // list should show that user in its first row.
            Backend.server.store.vote(viewer.id, 0, entry.id);
        }
        ContestEntryActivity activity = open(viewer);
        activity.findViewById(R.id.tv_fame_act_photo_vote).performClick();
        // Tapping the fame count starts a MenuBackActivity; it is built from that started intent
        // so the voters it lists can be checked.
        MenuBackActivity fameList = Robolectric.buildActivity(MenuBackActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> {
            RecyclerView list = fameList.findViewById(R.id.rv_frag_members);
            if (list == null || list.getChildCount() == 0) return false;
            TextView name = list.getChildAt(0).findViewById(R.id.tv_username_item_member);
            return name != null && viewer.username.contentEquals(name.getText());
        });
    }

    @Test
    public void reportSendsTheMessage() {
        ContestEntryActivity activity = open(viewer);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        // A viewer who does not own the entry gets no delete item; position returns -1 for an item
        // the popup lacks.
        assertEquals(-1, position(menu, R.id.photo_delete));
        menu.performItemClick(null, position(menu, R.id.photo_report), 0);
        // The report dialog is found by its fragment tag, and its positive button sends the text
        // typed into it.
        AlertDialog dialog = dialog(activity.getSupportFragmentManager(), "ReportPhotoDialogFragment");
        ((TextView) dialog.findViewById(R.id.acet_dlg_report_photo)).setText("copied entry");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> {
            synchronized (Backend.server.store) {
                // The report is matched on the photo's id and the typed message.
                return Backend.server.store.reports.stream()
                        .anyMatch(r -> r.targetId == photo.id && "copied entry".equals(r.message));
            }
        });
    }

    @Test
    public void ownerDeletesTheEntry() {
        ContestEntryActivity activity = open(owner);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        // For the owner the menu is the other way round: delete is offered and report is not.
        assertEquals(-1, position(menu, R.id.photo_report));
        menu.performItemClick(null, position(menu, R.id.photo_delete), 0);
        dialog(activity.getSupportFragmentManager(), "DeletePhotoDialogFragment")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes itself once the confirmed delete is handled, so waiting for
        // isFinishing waits for that step.
        Backend.waitFor(activity::isFinishing);
        synchronized (Backend.server.store) {
            assertNull(Backend.server.store.entry(entry.id));
        }
        // With the entry gone, the result carries the string null in place of entry JSON.
        assertEquals("null", shadowOf(activity).getResultIntent().getStringExtra(ContestEntryActivity.CONTEST_ENTRY));

        // Back on the contest screen, the row goes and the header counts one entry less.
        shadowOf(contestScreen).receiveResult(entryIntent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        TextView count = contestScreen.findViewById(R.id.tv_contest_participations);
        // The header is compared with the same string resource formatted with "0", so the test
        // does not depend on that resource's wording.
        Backend.waitFor(() -> contestScreen.getString(R.string.contest_participations, "0").contentEquals(count.getText()));
        assertEquals(0, ((RecyclerView) contestScreen.findViewById(R.id.rv_contest_participations)).getAdapter().getItemCount());
    }

    @Test
    public void shareHandsTheShareSheetALinkThatOpensTheEntry() {
        ContestEntryActivity activity = open(viewer);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        menu.performItemClick(null, position(menu, R.id.photo_share), 0);
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the actual send intent under EXTRA_INTENT. openSharedLink
        // follows its link, and the bundle it returns must name the contest_entry type and this
        // entry's id.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle opened = ScreenSupport.openSharedLink(send);
        assertEquals("contest_entry", opened.getString("type"));
        assertEquals(String.valueOf(entry.id), opened.getString("id"));
    }
}
