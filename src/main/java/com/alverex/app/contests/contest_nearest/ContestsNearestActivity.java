/*
 * Finds contests near the device and pages through them. onCreate sets up the pager, the open
 * button and the presenter, then either reads the location or asks for permission. A granted
 * answer reads the location and a refusal shows an empty list. The location read takes the last
 * GPS fix, or failing that the last network fix, and passes it with the 50 km radius to the
 * presenter, which answers through setLoadingIndicator and showNearestContests. mNearestContests
 * is shared by the pager adapter, the button and showNearestContests.
 */
package com.alverex.app.contests.contest_nearest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.data.contests.NearestContest;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Contests around the device's last known location, one ContestsSlideFragment page each; the
 * button opens the contest of the page shown.
 */
public class ContestsNearestActivity extends AppCompatActivity implements ContestsNearestContract.View {

    /** Search radius in km, the unit the contest create screen gives areas in. */
    private static final int DISTANCE = 50;
    /**
     * Request code of the permission request in onCreate; onRequestPermissionsResult reacts only
     * to this code.
     */
    private static final int REQUEST_LOCATION = 1;

    private ContestsNearestContract.Presenter mPresenter;
    /**
     * Starts empty so the adapter reports zero pages before any result arrives;
     * showNearestContests replaces it with the presenter's list.
     */
    private List<NearestContest> mNearestContests = new ArrayList<>();
    private ProgressBar pb_contests_nearest;
    private TextView tv_contests_nearest_no_data;
    private ViewPager vp_contests_nearest;
    private Button btn_contests_nearest_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contests_nearest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pb_contests_nearest = (ProgressBar) findViewById(R.id.pb_contests_nearest);
        tv_contests_nearest_no_data = (TextView) findViewById(R.id.tv_contests_nearest_no_data);
        vp_contests_nearest = (ViewPager) findViewById(R.id.vp_contests_nearest);
        btn_contests_nearest_open = (Button) findViewById(R.id.btn_contests_nearest_open);

        // Pages are built on demand from the current list, and the count reads the field each
        // time, so replacing the list and notifying the adapter changes the pages.
        vp_contests_nearest.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ContestsSlideFragment.newInstance(mNearestContests.get(position));
            }

            @Override
            public int getCount() {
                return mNearestContests.size();
            }
        });

        // Uses the page now shown as an index into the list. showNearestContests hides the button
        // while the list is empty, where get would fail.
        btn_contests_nearest_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContestsNearestActivity.this, ContestActivity.class);
                // The contest goes to ContestActivity as Gson JSON under EXTRA_CONTEST.
                intent.putExtra("EXTRA_CONTEST", new Gson().toJson(
                        mNearestContests.get(vp_contests_nearest.getCurrentItem()).contest));
                startActivity(intent);
            }
        });

        // The presenter is built after the views and the adapter exist. loadNearestContests below
        // calls mPresenter, so it relies on setPresenter having been called by then.
        new ContestsNearestPresenter(
                ContestsRepository.getInstance(
                        ContestsRemoteDataSource.getInstance(this),
                        ContestsLocalDataSource.getInstance(this)),
                this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            loadNearestContests();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadNearestContests();
            } else {
                // A refused permission is shown as an empty result, so the no-data text appears
                // and the button is hidden.
                showNearestContests(new ArrayList<NearestContest>());
            }
        }
    }

    /**
     * Reads only cached fixes and asks for no location updates. GPS wins whenever it has a fix,
     * even when the network fix is newer, unlike LocationMapDialog, which picks the newest.
     */
    private void loadNearestContests() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With neither fix the screen shows the empty state without calling the presenter.
        if (location == null) {
            showNearestContests(new ArrayList<NearestContest>());
        } else {
            mPresenter.loadNearestContests(new LatLng(location.getLatitude(), location.getLongitude()), DISTANCE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void setPresenter(ContestsNearestContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        pb_contests_nearest.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNearestContests(List<NearestContest> nearestContests) {
        // The list is taken over by reference and must be non-null, since isEmpty is called on it
        // below.
        mNearestContests = nearestContests;
        vp_contests_nearest.getAdapter().notifyDataSetChanged();
        boolean empty = nearestContests.isEmpty();
        tv_contests_nearest_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
        btn_contests_nearest_open.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
