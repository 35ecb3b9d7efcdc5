package com.alverex.app.contests.contest_nearest;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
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

    private static Store.Contest placed(String name, double lat, double lng) {
        Store.Contest c = Contests.running(Backend.newUser("organizer"), name);
        synchronized (server.store) {
            c.latitude = lat;
            c.longitude = lng;
            c.radius = 5000.0;
        }
        return c;
    }

    @Test
    public void showsOnlyTheContestsWithinTheDistance() {
        Store.Contest near = placed("Harbour lights", -60.0, 100.0);
        placed("Far island", -62.0, 100.0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-60.01);
        here.setLongitude(100.0);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ContestsNearestActivity activity = Robolectric.buildActivity(ContestsNearestActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_contests_nearest);
        Backend.waitFor(() -> pager.getAdapter().getCount() > 0 && pager.findViewById(R.id.text_name) != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Harbour lights", ((TextView) pager.findViewById(R.id.text_name)).getText().toString());

        activity.findViewById(R.id.btn_contests_nearest_open).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("EXTRA_CONTEST").contains("\"id\":" + near.id + ","));
    }
}
