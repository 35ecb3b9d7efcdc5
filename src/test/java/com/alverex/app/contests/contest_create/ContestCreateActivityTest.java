/*
 * Tests the create-contest form, both for a new contest and for editing an existing one. openForm
 * reaches the form through menu item 1 of the contests search screen and answers the image pick
 * with a small PNG in the cache directory. Tests fill the fields, publish, wait for the form to
 * finish and check the stored contest under the store's lock. The failure tests go through
 * publishFails, which holds back AsyncTask work so a test can act between publish and the upload.
 */
package com.alverex.app.contests.contest_create;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.contests.contests_search.ContestsSearchActivity;
import com.alverex.app.photo.ScreenSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.Store;

import static com.alverex.app.photo.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestCreateActivityTest {

    /**
     * Computed once when the class loads, from the wall clock, as dd-MM-yyyy in the default
     * locale, so the end date lies ten days ahead of the test run.
     */
    private static final String IN_TEN_DAYS = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            .format(new java.util.Date(System.currentTimeMillis() + 10 * 86_400_000L));

    private Store.User me;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("carl");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
    }

    /**
     * The text is set on the EditText itself, so any text watchers on the field react as they
     * would to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The contests screen's create item opens the form; the gallery answers with a picture. */
    private ContestCreateActivity openForm(ActivityController<ContestsSearchActivity> contests) throws Exception {
        // Menu item 1 of the contests screen opens the form.
        shadowOf(contests.get()).clickMenuItem(1);
        ContestCreateActivity form = Robolectric.buildActivity(ContestCreateActivity.class,
                shadowOf(contests.get()).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> form.findViewById(R.id.contest_create_iv_image) != null);
        // Storage permission is granted before the image click so that the click sends the pick
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.contest_create_iv_image));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(form.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 60 x 40 PNG keeps the picked file small.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return form;
    }

    @Test
    public void createWithImageTagsDateAndLocationReachesServerAndList() throws Exception {
        ActivityController<ContestsSearchActivity> contests = Robolectric.buildActivity(ContestsSearchActivity.class).setup();
        ContestCreateActivity form = openForm(contests);
        // The user's id makes the name unique, so the filter below matches only this test's
        // contest.
        String name = "Harbour" + me.id;
        type(form, R.id.contest_create_et_name, name);
        type(form, R.id.contest_create_et_description, "Boats at night");
        type(form, R.id.contest_create_et_tags, "boats night");
        type(form, R.id.contest_create_et_end_date, IN_TEN_DAYS);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and a fix simulated so that the location dialog has a
        // current position to use.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5);
        here.setLongitude(12.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        click(form.findViewById(R.id.contest_create_et_location));
        // The location dialog is looked up through its fragment tag.
        AlertDialog map = ScreenSupport.dialog(form.getSupportFragmentManager(), "LocationMapDialog");
        ((TextView) map.findViewById(R.id.acet_dlg_location_map_area)).setText("Old Town");
        // Confirm is pressed only once it has become enabled.
        Backend.waitFor(() -> map.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        map.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A filled location field shows that the dialog's choice reached the form.
        Backend.waitFor(() -> ((TextView) form.findViewById(R.id.contest_create_et_location)).getText().length() > 0);

        click(form.findViewById(R.id.contest_create_acb_publish));
        Backend.waitFor(form::isFinishing);
        Store.Contest made;
        synchronized (Backend.server.store) {
            made = Backend.server.store.contests.stream().filter(c -> name.equals(c.name)).findFirst().orElse(null);
            assertNotNull(made);
            assertEquals(me.id, made.userId);
            assertEquals("Boats at night", made.description);
            assertEquals(List.of("boats", "night"), made.tags);
            // The uploaded image is stored under "contests/" plus the contest's filename.
            assertNotNull(Backend.server.store.files.get("contests/" + made.filename));
            assertEquals(45.5, made.latitude, 1e-9);
            assertEquals(12.25, made.longitude, 1e-9);
            assertEquals("Old Town", made.area);
            // No radius was typed into the form, yet the stored contest has a radius of 10000.
            assertEquals(10_000, made.radius, 1e-9);
        }

        // The contests screen is stopped and brought back so its list is shown again after the
        // create, with the new contest expected in the first row.
        contests.pause().stop().restart().resume();
        RecyclerView list = contests.get().findViewById(R.id.rv_fr_contests_search);
        Backend.waitFor(() -> list.getChildCount() > 0 && name.contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_contest_new_item_name)).getText()));
    }

    @Test
    public void publishStaysDisabledWithTheNameEmpty() throws Exception {
        ContestCreateActivity form = openForm(Robolectric.buildActivity(ContestsSearchActivity.class).setup());
        type(form, R.id.contest_create_et_description, "Boats at night");
        type(form, R.id.contest_create_et_tags, "boats");
        type(form, R.id.contest_create_et_end_date, IN_TEN_DAYS);
        // With every field except the name filled, publish stays disabled; typing the name alone
        // enables it.
        assertFalse(form.findViewById(R.id.contest_create_acb_publish).isEnabled());
        type(form, R.id.contest_create_et_name, "Harbour");
        assertTrue(form.findViewById(R.id.contest_create_acb_publish).isEnabled());
    }

    @Test
    public void ownerEditsTheContestFromTheContestScreen() throws Exception {
        Store.Contest contest;
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            contest = st.createContest(me.id, "Bridges" + me.id, "Old bridges", st.now() + 5 * 86_400_000L, List.of("bridge"));
            // The contest gets a filename, so it already has an image without any pick in this
            // test.
            contest.filename = "c" + me.id + ".png";
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class)
                .putExtra(ContestActivity.EXTRA_CONTEST, "{\"id\":" + contest.id + "}");
        ContestActivity screen = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        TextView description = screen.findViewById(R.id.tv_contest_description);
        Backend.waitFor(() -> "Old bridges".contentEquals(description.getText()));

        // On the owner's contest screen, menu item 1 opens the edit form.
        shadowOf(screen).clickMenuItem(1);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        ContestCreateActivity form = Robolectric.buildActivity(ContestCreateActivity.class, edit).setup().get();
        Backend.waitFor(() -> form.findViewById(R.id.contest_create_et_name) != null
                && contest.name.contentEquals(((TextView) form.findViewById(R.id.contest_create_et_name)).getText()));
        type(form, R.id.contest_create_et_description, "Bridges by night");
        click(form.findViewById(R.id.contest_create_acb_publish));
        Backend.waitFor(form::isFinishing);
        synchronized (Backend.server.store) {
            assertEquals("Bridges by night", contest.description);
            // Tags that were not touched in the form keep their old value.
            assertEquals(List.of("bridge"), contest.tags);
        }

        // The edit result is handed back by hand, and the contest screen must then show the new
        // description.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Backend.waitFor(() -> "Bridges by night".contentEquals(description.getText()));
    }

    /** The filled form, published; ends when the publish has failed with the error and the spinner has stopped. */
    private static void publishFails(ContestCreateActivity form, Runnable beforeUpload) throws Exception {
        type(form, R.id.contest_create_et_name, "Harbour");
        type(form, R.id.contest_create_et_description, "Boats at night");
        type(form, R.id.contest_create_et_tags, "boats");
        type(form, R.id.contest_create_et_end_date, IN_TEN_DAYS);
        List<Runnable> uploads = new ArrayList<>();
        // Each AsyncTask's work is added to the list instead of being run, so the upload waits
        // until the test runs it itself.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        click(form.findViewById(R.id.contest_create_acb_publish));
        // With a null beforeUpload nothing queued is ever run, so the error has to come without
        // the upload task.
        if (beforeUpload != null) {
            Backend.waitFor(() -> !uploads.isEmpty());
            beforeUpload.run();
            // Only the first queued task runs, after beforeUpload has changed what it will read.
            uploads.get(0).run();
        }
        SwipeRefreshLayout spinner = form.findViewById(R.id.contest_create_srl);
        Backend.waitFor(() -> form.getString(R.string.Server_data_error).equals(ShadowToast.getTextOfLatestToast())
                && !spinner.isRefreshing());
    }

    @Test
    public void offlinePublishEndsInTheError() throws Exception {
        ContestCreateActivity form = openForm(Robolectric.buildActivity(ContestsSearchActivity.class).setup());
        // Going offline before publish makes the publish's network calls fail.
        Backend.goOffline(form);
        publishFails(form, null);
    }

    @Test
    public void anImageThatCannotBeReadForItsUploadEndsInTheError() throws Exception {
        ContestCreateActivity form = openForm(Robolectric.buildActivity(ContestsSearchActivity.class).setup());
        // Deleting cropped.jpg from the cache before the queued upload runs leaves the upload
        // nothing to read.
        publishFails(form, () -> new File(form.getCacheDir(), "cropped.jpg").delete());
        synchronized (Backend.server.store) {
            // The failed image upload must leave no contest named Harbour.
            assertTrue(Backend.server.store.contests.stream().noneMatch(c -> "Harbour".equals(c.name)));
        }
    }

    /** Re-created (as on rotation) while editing, the form still updates the contest, not creates one. */
    @Test
    public void recreatedEditFormStillUpdatesTheContest() throws Exception {
        Store.Contest contest;
        int count;
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            contest = st.createContest(me.id, "Towers" + me.id, "Old towers", st.now() + 5 * 86_400_000L, List.of("tower"));
            contest.filename = "t" + me.id + ".png";
            // The contest count is taken now so the check after publish can show that no contest
            // was added.
            count = st.contests.size();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestActivity.class)
                .putExtra(ContestActivity.EXTRA_CONTEST, "{\"id\":" + contest.id + "}");
        ContestActivity screen = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        Backend.waitFor(() -> "Old towers".contentEquals(((TextView) screen.findViewById(R.id.tv_contest_description)).getText()));
        shadowOf(screen).clickMenuItem(1);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Bundle state = new Bundle();
        // A first form saves its state into the bundle; the second form is built from the same
        // intent and restores from that bundle, as after a rotation.
        Robolectric.buildActivity(ContestCreateActivity.class, edit).setup().saveInstanceState(state);
        ContestCreateActivity form = Robolectric.buildActivity(ContestCreateActivity.class, edit).setup(state).get();
        type(form, R.id.contest_create_et_description, "Towers by night");
        click(form.findViewById(R.id.contest_create_acb_publish));
        Backend.waitFor(form::isFinishing);
        synchronized (Backend.server.store) {
            assertEquals("Towers by night", contest.description);
            // The same contest count as before publish shows the edit updated the contest instead
            // of adding one.
            assertEquals(count, Backend.server.store.contests.size());
        }
    }
}
