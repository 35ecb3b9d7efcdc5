/*
 * Loads contests near a map point through the repository and hands them to the view, wrapping each
 * request in a loading indicator. The constructor registers itself as the view's presenter, so the
 * view can call loadNearestContests once it is built. A loaded list replaces the shown contests,
 * and no data shows an empty list, which clears earlier results. A server error only hides the
 * indicator and leaves the old list in place.
 */
package com.alverex.app.contests.contest_nearest;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.contests.NearestContest;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ContestsNearestPresenter implements ContestsNearestContract.Presenter {
    @NonNull
    private final ContestsRepository mContestsRepository;
    @NonNull
    private final ContestsNearestContract.View mContestsNearestView;

    ContestsNearestPresenter(@NonNull ContestsRepository contestsRepository,
                             @NonNull ContestsNearestContract.View contestsNearestView) {
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mContestsNearestView = Preconditions.checkNotNull(contestsNearestView, "contestsNearestView cannot be null!");

        // Done last, so the view only gets the presenter once both fields are set.
        mContestsNearestView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadNearestContests(@NonNull LatLng target, @NonNull Integer distance) {
        showLoadingIndicator(true);
        mContestsRepository.getNearestContests(target.latitude, target.longitude, distance, 0, 50, new ContestsDataSource.LoadNearestContestsCallback() {
            @Override
            public void onNearestContestsLoaded(List<NearestContest> nearestContests) {
                mContestsNearestView.showNearestContests(nearestContests);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestsNearestView.showNearestContests(new ArrayList<NearestContest>());
                showLoadingIndicator(false);
            }
        });
    }

    /**
     * new Handler() binds to the Looper of the thread that calls this method, so the indicator
     * change is queued on that thread instead of run at once; calling it from a thread with no
     * Looper throws.
     */
    private void showLoadingIndicator(final boolean active) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContestsNearestView.setLoadingIndicator(active);
            }
        });
    }
}
