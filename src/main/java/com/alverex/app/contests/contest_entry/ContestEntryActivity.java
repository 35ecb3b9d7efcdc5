/*
 * Hosts the contest entry screen. onCreate reads a ContestEntry from JSON: from the intent extras
 * on first creation, and from the saved state on recreation. It then reuses the fragment already
 * in the content frame, or adds a new one built from that entry. Last, it creates a
 * ContestEntryPresenter from the contests and photos repositories and that fragment. finish lets
 * the fragment set the activity result before the activity closes.
 */
package com.alverex.app.contests.contest_entry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.utils.ActivityUtils;
import com.google.gson.Gson;

public class ContestEntryActivity extends AppCompatActivity {

    public static final String TAG = ContestEntryActivity.class.getCanonicalName();
    public static final String CONTEST_ENTRY = "contest_entry";

    private ContestEntry mContestEntry;
    private ContestEntryFragment mContestEntryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contest_entry_act);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // A null entry is passed on to the fragment, which then skips its first display and
            // loading in onViewCreated.
            if(extras == null) {
                mContestEntry = null;
            } else {
                mContestEntry = new Gson().fromJson(extras.getString(CONTEST_ENTRY), ContestEntry.class);
            }
        } else {
            mContestEntry = new Gson().fromJson(savedInstanceState.getString(CONTEST_ENTRY), ContestEntry.class);
        }

        // After a configuration change the fragment manager has already restored the fragment, so
        // it is looked up first; this avoids adding a second copy to R.id.contentFrame.
        mContestEntryFragment =
                (ContestEntryFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (mContestEntryFragment == null) {
            // Create the fragment
            mContestEntryFragment = ContestEntryFragment.newInstance(mContestEntry);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), mContestEntryFragment, R.id.contentFrame);
        }

        // Create the presenter
        new ContestEntryPresenter(
                ContestsRepository.getInstance(
                        ContestsRemoteDataSource.getInstance(this),
                        ContestsLocalDataSource.getInstance(this)),
                PhotosRepository.getInstance(
                        PhotosRemoteDataSource.getInstance(this)),
                mContestEntryFragment);
    }

    @Override
    public void finish() {
        // The fragment writes the entry into the intent and calls setResult here. This has to
        // happen before super.finish, because a result set after finishing does not reach the
        // caller.
        mContestEntryFragment.finish();
        super.finish();
    }
}
