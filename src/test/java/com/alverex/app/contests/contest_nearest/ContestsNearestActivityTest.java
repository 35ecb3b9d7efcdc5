/*
 * Tests the nearest-contests screen with the location permission granted and a GPS last-known
 * location set through Robolectric's shadows. Contests are placed at fixed coordinates with a
 * radius, and the screen is opened at a chosen point. The tests check which contests its pager
 * lists and that its saved state can be written to a Parcel. They also check that its open button
 * starts the contest screen and that the no-data text shows when nothing is near.
 */
package com.alverex.app.contests.contest_nearest;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.contests.Contests;
import com.alverex.app.contests.contest.ContestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

import static com.alverex.app.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestsNearestActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), Backend.newUser("walker"));
    }

    /**
     * Creates a running contest under a fresh organizer, then moves it to the given point with a
     * 5000.0 radius, changing it under the store's lock.
     */
    private static Store.Contest placed(String name, double lat, double lng) {
        Store.Contest c = Contests.running(Backend.newUser("organizer"), name);
        synchronized (server.store) {
            c.latitude = lat;
            c.longitude = lng;
            c.radius = 5000.0;
        }
        return c;
    }

    /** The screen opened with the location permission granted and the device at the given place. */
    private static ActivityController<ContestsNearestActivity> openAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the enabled provider and the last known location are all set before
        // setup, so the activity already has a location when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(ContestsNearestActivity.class).setup();
    }

    @Test
    public void showsOnlyTheContestsWithinTheDistanceAndParcelsItsState() {
        // With the device at -60.01, the near contest is 0.01° of latitude away, about 1.1 km and
        // inside its 5000 radius. The far one is 1.99° away, about 220 km.
        Store.Contest near = placed("Harbour lights", -60.0, 100.0);
        placed("Far island", -62.0, 100.0);
        ActivityController<ContestsNearestActivity> controller = openAt(-60.01, 100.0);
        ContestsNearestActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vp_contests_nearest);
        Backend.waitFor(() -> pager.getAdapter().getCount() > 0 && pager.findViewById(R.id.text_name) != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Harbour lights", ((TextView) pager.findViewById(R.id.text_name)).getText().toString());

        // The page's arguments hold the contest, its tags and its owner, as a device parcels them.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel makes each saved value go through parcelling, as it would
        // on a device. A value in the page arguments that cannot be written would fail here, and a
        // size above zero shows that something was written.
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() > 0);
        parcel.recycle();

        activity.findViewById(R.id.btn_contests_nearest_open).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), next.getComponent().getClassName());
        // The comma after the id keeps a contest with a longer id from matching, such as id 12
        // when near.id is 1.
        assertTrue(next.getStringExtra("EXTRA_CONTEST").contains("\"id\":" + near.id + ","));
    }

    @Test
    public void withNoContestNearShowsTheNoContestsText() {
        // This point is far from every contest placed in this class, so the list comes back empty
        // and the open button stays hidden.
        ContestsNearestActivity activity = openAt(75.0, -150.0).get();
        View none = activity.findViewById(R.id.tv_contests_nearest_no_data);
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_contests_nearest_open).getVisibility());
    }
}
