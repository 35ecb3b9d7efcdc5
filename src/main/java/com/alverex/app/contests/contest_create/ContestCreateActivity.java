package com.alverex.app.contests.contest_create;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.utils.ActivityUtils;
import com.google.gson.Gson;

/**
 * Hosts a ContestCreateFragment and wires a ContestCreatePresenter to it. Extra
 * ContestCreateFragment.CONTEST ("contest", Contest JSON) edits that contest; without it a new
 * contest is created. The result carries the same key.
 */
public class ContestCreateActivity extends AppCompatActivity {

    private ContestCreateFragment mContestCreateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_entry_act);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a configuration change the fragment manager restores the fragment. A new one is
        // built only on a first create, so the extra is not parsed again and no second fragment is
        // added.
        mContestCreateFragment =
                (ContestCreateFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mContestCreateFragment == null) {
            // Gson turns a missing extra (a null string) into a null Contest, and the fragment
            // takes null as the create case.
            mContestCreateFragment = ContestCreateFragment.newInstance(new Gson().fromJson(
                    getIntent().getStringExtra(ContestCreateFragment.CONTEST), Contest.class));
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), mContestCreateFragment, R.id.contentFrame);
        }

        // This runs on every create, restored fragment included, because the presenter is not kept
        // in a field here.
        new ContestCreatePresenter(
                PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(this)),
                ContestsRepository.getInstance(
                        ContestsRemoteDataSource.getInstance(this),
                        ContestsLocalDataSource.getInstance(this)),
                mContestCreateFragment);
    }

    /**
     * The fragment asks for permissions through ActivityCompat with this activity, so the results
     * arrive here and are handed on; results of a fragment's own request (index in the high bits)
     * the support library delivers itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests made with this activity have zero high bits: code 1 gives 1 >> 16 == 0 and is
        // passed on. A fragment-issued code such as 0x10001 gives 1 and is skipped, so it is not
        // delivered twice.
        if ((requestCode >> 16) == 0) {
            mContestCreateFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** The fragment puts the contest into the result before super.finish(). */
    @Override
    public void finish() {
        // This must run before super.finish(), because a result set after finishing does not reach
        // the caller.
        mContestCreateFragment.finish();
        super.finish();
    }
}
