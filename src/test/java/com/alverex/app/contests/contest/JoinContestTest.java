/*
 * Tests joining, leaving and reporting a contest from the contest screen as a signed-in entrant.
 * setUp seeds a running contest owned by another user, signs in the joiner and opens the contest
 * screen. The join path runs from the floating button through SelectPhotoActivity and
 * SelectedPhotoActivity. Robolectric does not pass results between separately built activities, so
 * each result is handed back by hand with receiveResult. myEntry reads the joiner's entry from the
 * store under its lock.
 */
package com.alverex.app.contests.contest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.contests.Contests;
import com.alverex.app.contests.select_photo.SelectPhotoActivity;
import com.alverex.app.contests.selected_photo.SelectedPhotoActivity;
import com.alverex.app.profile.album.PhotoAlbumAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.alverex.app.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinContestTest {

    private Store.User me;
    private Store.Contest contest;
    private ContestActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("joiner");
        contest = Contests.running(Backend.newUser("owner"), "Rivers");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class)
                .putExtra("EXTRA_CONTEST", Contests.extra(contest));
        activity = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        // Menu item 3, the report action used later, is waited for so that the contest's menu is
        // built before any test begins.
        Backend.waitFor(() -> activity.toolbar.getMenu().findItem(3) != null);
    }

    private Store.Entry myEntry() {
        synchronized (server.store) {
            return server.store.findEntry(contest.id, me.id);
        }
    }

    @Test
    public void joinWithOwnPhotoThenLeave() {
        int photoId;
        synchronized (server.store) {
            // The joiner needs one photo of their own for the picker to list.
            photoId = server.store.createPhoto(me.id, "mine.jpg").id;
        }
        assertEquals(View.VISIBLE, activity.fl_contest_fab.getVisibility());
        activity.fl_contest_fab.performClick();
        Intent selectIntent = shadowOf(activity).getNextStartedActivity();
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, selectIntent).setup().get();
        RecyclerView photos = select.findViewById(R.id.act_select_photo_list);
        Backend.waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        Intent selectedIntent = shadowOf(select).getNextStartedActivity();
        SelectedPhotoActivity selected = Robolectric.buildActivity(SelectedPhotoActivity.class, selectedIntent).setup().get();
        selected.findViewById(R.id.acb_selected_photo_done).performClick();
        // Results are chained back by hand, from selected to select and then from select to the
        // contest screen, each with the result intent the inner screen set.
        shadowOf(select).receiveResult(selectedIntent, Activity.RESULT_OK, shadowOf(selected).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The leaderboard comes with a call of its own.
        Backend.waitFor(() -> activity.rv_contest_participations.getChildCount() == 1 && activity.toolbar.getMenu().findItem(2) != null
                && activity.rv_contest_leaderboard.getVisibility() == View.VISIBLE);
        // The new entry must use the photo chosen in the picker.
        assertEquals(photoId, myEntry().photoId);

        // Menu item 2, which was waited for after joining, is the leave action.
        activity.toolbar.getMenu().performIdentifierAction(2, 0);
        Backend.waitFor(() -> myEntry() == null && activity.rv_contest_participations.getChildCount() == 0);
        // With no entries left, the leaderboard is hidden.
        Backend.waitFor(() -> activity.rv_contest_leaderboard.getVisibility() == View.GONE);
    }

    /** The photo picker pages on each scroll to its end, not only the first time. */
    @Test
    public void photoPickerPagesAgainOnTheNextScroll() {
        synchronized (server.store) {
            // Twenty-five photos load as pages of 10, 10 and 5, as the waits below expect.
            for (int i = 0; i < 25; i++) server.store.createPhoto(me.id, "mine" + i + ".jpg");
        }
        activity.fl_contest_fab.performClick();
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView photos = select.findViewById(R.id.act_select_photo_list);
        Backend.waitFor(() -> photos.getAdapter().getItemCount() == 10);
        // A scroll far beyond the list's height reaches its end whatever the row height is.
        photos.scrollBy(0, 1_000_000);
        // A non-null item at 19 shows the last row is a photo and not a trailing null progress
        // row.
        Backend.waitFor(() -> photos.getAdapter().getItemCount() == 20 && ((PhotoAlbumAdapter) photos.getAdapter()).getItem(19) != null);
        photos.scrollBy(0, 1_000_000);
        Backend.waitFor(() -> photos.getAdapter().getItemCount() == 25 && ((PhotoAlbumAdapter) photos.getAdapter()).getItem(24) != null);
        // The last page came with no cursor: a further scroll to the end asks for no page.
        photos.scrollBy(0, -1_000_000);
        photos.scrollBy(0, 1_000_000);
        // The count stays at 25: neither a new page nor a loading row was added.
        assertEquals(25, photos.getAdapter().getItemCount());
    }

    @Test
    public void aPlacedContestIsJoinedWithTheDeviceLocation() {
        int photoId;
        synchronized (server.store) {
            photoId = server.store.createPhoto(me.id, "mine.jpg").id;
            // The contest gets a centre and a radius; the device position set below is 0.001
            // degrees of latitude away from that centre.
            contest.latitude = 40.0;
            contest.longitude = 20.0;
            contest.radius = 1000.0;
        }
        // The permission is granted so the screen can read the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.001);
        here.setLongitude(20.0);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.fl_contest_fab.performClick();
        // The picker screens are skipped: the result goes straight to the contest screen with a
        // JSON photo holding only the id.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(SelectPhotoActivity.PHOTO, "{\"id\":" + photoId + "}"));
        Backend.waitFor(() -> myEntry() != null);
        // The entry stores the device's latitude, 40.001, not the contest centre's 40.0.
        assertEquals(40.001, myEntry().lat, 1e-9);
    }

    @Test
    public void reportSendsTheMessage() {
        activity.toolbar.getMenu().performIdentifierAction(3, 0);
        // Showing a DialogFragment commits a fragment transaction that runs later, so the fragment
        // is waited for under its tag.
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReportContestDialogFragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ReportContestDialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.acet_dlg_report_contest)).setText("Stolen photos");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "Thank you, we will look into this contest".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            // The newest report is the last one in the list.
            Store.Report report = server.store.reports.get(server.store.reports.size() - 1);
            assertEquals("contest", report.kind);
            assertEquals(contest.id, report.targetId);
            assertEquals("Stolen photos", report.message);
        }
    }
}
