/*
 * Sets up the contest search screen. onCreate reuses or adds the search fragment and attaches a
 * presenter built on the contests repository, and the options menu adds one item that opens the
 * create screen. Up navigation acts like the back button.
 */
package com.alverex.app.contests.contests_search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.alverex.app.R;
import com.alverex.app.contests.contest_create.ContestCreateActivity;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.utils.ActivityUtils;

/**
 * Hosts a ContestsSearchFragment (its options menu needs this activity's action bar) and wires a
 * ContestsSearchPresenter to it. Its own menu item starts the creation of a contest; the fragment
 * reloads its list in onStart when the user comes back.
 */
public class ContestsSearchActivity extends AppCompatActivity {

    /**
     * Id of the menu item built in code; onOptionsItemSelected matches on it.
     */
    private static final int MENU_CREATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_entry_act);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager still holds the earlier fragment, so it is reused
        // instead of a second one being added into contentFrame.
        ContestsSearchFragment contestsSearchFragment =
                (ContestsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (contestsSearchFragment == null) {
            contestsSearchFragment = ContestsSearchFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), contestsSearchFragment, R.id.contentFrame);
        }

        // A presenter is built on every onCreate, also when the fragment was reused.
        new ContestsSearchPresenter(
                ContestsRepository.getInstance(
                        ContestsRemoteDataSource.getInstance(this),
                        ContestsLocalDataSource.getInstance(this)),
                contestsSearchFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CREATE, Menu.NONE, R.string.contest_create);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CREATE) {
            // Plain startActivity, so no result comes back to this activity.
            startActivity(new Intent(this, ContestCreateActivity.class));
            return true;
        }
        // Any other id is left to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
