/*
 * Robolectric tests of the photo screen, started from an intent whose "photo" extra holds only the
 * photo's id. setUp resets the backend and seeds an owner, a viewer and one photo with two tags.
 * open() signs in and waits until the owner's name and both tags have loaded. The tests cover
 * voting, links to the voter list, hashtag page and profile, the report, delete and share menu
 * items, and the offline errors. Store reads go through its monitor, and results are polled with
 * Backend.waitFor.
 */
package com.alverex.app.photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.profile.ProfileActivity;
import com.alverex.app.data.users.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alverex.app.photo.ScreenSupport.dialog;
import static com.alverex.app.photo.ScreenSupport.popup;
import static com.alverex.app.photo.ScreenSupport.position;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoVoteActivityTest {

    private Store.User owner, viewer;
    private Store.Photo photo;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        owner = Backend.newUser("olga");
        viewer = Backend.newUser("victor");
        synchronized (Backend.server.store) {
            // Two tags, which is the count open() waits for. The first tag includes the owner's
            // id.
            photo = Backend.server.store.createPhoto(owner.id, "p" + owner.id + ".jpg");
            Backend.server.store.tagPhoto(photo, List.of("Sunset" + owner.id, "sea"));
        }
    }

    /** Starts the photo screen as its callers do: the "photo" extra holding the photo's id. */
    private PhotoVoteActivity start() {
        // The extra is JSON with only the id, so the screen must load the rest of the photo
        // itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoVoteActivity.class)
                .putExtra(PhotoVoteActivity.PHOTO, "{\"id\":" + photo.id + "}");
        return Robolectric.buildActivity(PhotoVoteActivity.class, intent).setup().get();
    }

    /** Opens the photo screen and waits for the photo and its tags. */
    private PhotoVoteActivity open(Store.User me) {
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        PhotoVoteActivity activity = start();
        TextView username = activity.findViewById(R.id.tv_username_act_photo_vote);
        RecyclerView tags = activity.findViewById(R.id.rv_tags_act_photo_vote);
        // Both the owner's name and the tag count must be in before a test starts clicking.
        Backend.waitFor(() -> owner.username.contentEquals(username.getText())
                && tags.getAdapter().getItemCount() == 2);
        return activity;
    }

    /**
     * Called from waitFor lambdas, so it takes the store's lock on every read.
     */
    private static int votes(int photoId) {
        synchronized (Backend.server.store) {
            return Backend.server.store.photoVotes(photoId);
        }
    }

    @Test
    public void loadsPhotoTagsAndVotesThenVoteAndUnvoteReachTheServer() {
        PhotoVoteActivity activity = open(viewer);
        TextView fame = activity.findViewById(R.id.tv_fame_act_photo_vote);
        // The first tag is shown with a '#' prefix.
        assertEquals("#Sunset" + owner.id, ((TextView) activity.findViewById(R.id.tv_tag_act_photo_vote)).getText().toString());
        // Only the leading number is compared, so the word after it does not matter.
        assertTrue(fame.getText().toString().startsWith("0 "));

        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> votes(photo.id) == 1 && fame.getText().toString().startsWith("1 "));
        // Waits for the vote's request to finish before the second click, so the unvote does not
        // overlap it.
        Backend.waitForCalls();

        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> votes(photo.id) == 0 && fame.getText().toString().startsWith("0 "));
    }

    @Test
    public void fameCountOpensTheListOfVoters() {
        synchronized (Backend.server.store) {
            // A vote seeded before opening, so the voter list has exactly this viewer.
            Backend.server.store.vote(viewer.id, photo.id, 0);
        }
        PhotoVoteActivity activity = open(viewer);
        activity.findViewById(R.id.tv_fame_act_photo_vote).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MenuBackActivity fameList = Robolectric.buildActivity(MenuBackActivity.class, next).setup().get();
        // The member list and its rows appear only after loading, so the check tolerates a missing
        // list or no rows.
        Backend.waitFor(() -> {
            RecyclerView list = fameList.findViewById(R.id.rv_frag_members);
            if (list == null || list.getChildCount() == 0) return false;
            TextView name = list.getChildAt(0).findViewById(R.id.tv_username_item_member);
            return name != null && viewer.username.contentEquals(name.getText());
        });
    }

    @Test
    public void tagOpensItsHashtagPageAndOwnerOpensTheProfile() {
        PhotoVoteActivity activity = open(viewer);
        activity.findViewById(R.id.tv_tag_act_photo_vote).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuBackActivity.class.getName(), tag.getComponent().getClassName());
        // The hashtag extra is the bare tag. The page then counts one photo for it, since only
        // this photo carries it.
        assertEquals("Sunset" + owner.id, tag.getStringExtra(MenuBackActivity.HASHTAG));
        MenuBackActivity page = Robolectric.buildActivity(MenuBackActivity.class, tag).setup().get();
        Backend.waitFor(() -> {
            TextView total = page.findViewById(R.id.tv_num_total_photos_frag_hash_tag);
            return total != null && "1".contentEquals(total.getText());
        });

        activity.findViewById(R.id.iv_action_user_act_photo_vote).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The USER extra is JSON that parses into the app's User, with the owner's id.
        assertEquals(owner.id, new Gson().fromJson(profile.getStringExtra("USER"), User.class).id);
    }

    @Test
    public void reportSendsTheMessage() {
        PhotoVoteActivity activity = open(viewer);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        // A viewer's menu offers report but not delete, and position returns -1 for an item that
        // is not offered.
        assertEquals(-1, position(menu, R.id.photo_delete));
        menu.performItemClick(null, position(menu, R.id.photo_report), 0);
        // dialog() waits until the fragment under this tag is shown and has its dialog.
        AlertDialog dialog = dialog(activity.getSupportFragmentManager(), "ReportPhotoDialogFragment");
        ((TextView) dialog.findViewById(R.id.acet_dlg_report_photo)).setText("not mine");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> {
            synchronized (Backend.server.store) {
                return Backend.server.store.reports.stream().anyMatch(r -> "not mine".equals(r.message));
            }
        });
    }

    @Test
    public void ownerDeletesThePhoto() {
        PhotoVoteActivity activity = open(owner);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        // The owner's menu is the reverse: delete is offered and report is not.
        assertEquals(-1, position(menu, R.id.photo_report));
        menu.performItemClick(null, position(menu, R.id.photo_delete), 0);
        AlertDialog dialog = dialog(activity.getSupportFragmentManager(), "DeletePhotoDialogFragment");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the screen finishes itself. By then the photo is gone from the store.
        Backend.waitFor(activity::isFinishing);
        synchronized (Backend.server.store) {
            assertNull(Backend.server.store.photo(photo.id));
        }
        // The result hands back the literal string "null" under PHOTO in place of a photo.
        assertEquals("null", shadowOf(activity).getResultIntent().getStringExtra(PhotoVoteActivity.PHOTO));
    }

    @Test
    public void shareHandsTheShareSheetALinkThatOpensThePhoto() {
        PhotoVoteActivity activity = open(viewer);
        ListView menu = popup(activity.findViewById(R.id.show_popup));
        menu.performItemClick(null, position(menu, R.id.photo_share), 0);
        // The share sheet is started asynchronously, so the test polls before taking the intent.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent, whose text is the link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Feeding the link back through the app must open this photo's vote screen by id.
        Bundle opened = ScreenSupport.openSharedLink(send);
        assertEquals("photo_vote", opened.getString("type"));
        assertEquals(String.valueOf(photo.id), opened.getString("id"));
    }

    /**
     * The message the screen toasts for a failed request.
     */
    private static final String NETWORK_ERROR = RuntimeEnvironment.getApplication().getString(R.string.Server_data_error);

    @Test
    public void offlineThePhotoAndItsTagsEachEndInTheErrorAndTheSpinnerStops() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), viewer);
        // Offline before start, so both the photo load and the tag load fail.
        Backend.goOffline(RuntimeEnvironment.getApplication());
        PhotoVoteActivity activity = start();
        // Two toasts, one per failed load. Both carry the same error text.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout spinner = activity.findViewById(R.id.srf_act_photo_vote);
        // The refresh spinner must stop even though both loads failed.
        Backend.waitFor(() -> !spinner.isRefreshing());
    }

    @Test
    public void offlineAVoteIsPutBackAndAReportEndsInTheError() throws Exception {
        PhotoVoteActivity activity = open(viewer);
        Backend.goOffline(activity);
        TextView fame = activity.findViewById(R.id.tv_fame_act_photo_vote);
        activity.findViewById(R.id.iv_vote_act_photo_vote).performClick();
        Backend.waitFor(() -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // The vote was undone: the count is back at 0 after the error.
        assertTrue(fame.getText().toString().startsWith("0 "));

        ListView menu = popup(activity.findViewById(R.id.show_popup));
        menu.performItemClick(null, position(menu, R.id.photo_report), 0);
        AlertDialog dialog = dialog(activity.getSupportFragmentManager(), "ReportPhotoDialogFragment");
        ((TextView) dialog.findViewById(R.id.acet_dlg_report_photo)).setText("not mine");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second toast comes from the failed report, after the vote's toast.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
    }
}
