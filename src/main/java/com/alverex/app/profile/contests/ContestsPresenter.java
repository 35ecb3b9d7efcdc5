/*
 * Loads a user's contests page by page from ContestsRepository and passes each result to the
 * contests view. loadContests starts one repository request, and its callback calls exactly one
 * view method for the outcome (contests, server error or no data) and then hides the refresh
 * spinner. The spinner is shown only when no cursor is given, so later pages rely on the view's
 * footer row. Spinner changes are posted through a Handler instead of being applied directly.
 */
package com.alverex.app.profile.contests;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class ContestsPresenter implements ContestsContract.Presenter {

    private ContestsRepository mContestsRepository;
    private ContestsContract.View mContestsView;

    ContestsPresenter(@NonNull ContestsRepository contestsRepository, @NonNull ContestsContract.View contestsView) {
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mContestsView = Preconditions.checkNotNull(contestsView, "contestsView cannot be null!");

        // Gives the view its presenter during construction, so the view can call back into it
        // right away.
        mContestsView.setPresenter(this);
    }

    @Override
    public void start() {}

    @Override
    public void loadContests(int userId, String next, int limit) {
        // A null cursor marks a first-page request, as on opening or pull-to-refresh. A request
        // with a cursor keeps the spinner hidden.
        if(next == null){
            showLoadingIndicator(true);
        }
        mContestsRepository.getUserContests(userId, next, limit, new ContestsDataSource.LoadContestsCallback() {
            @Override
            public void onContestsLoaded(List<Contest> contests, String newNext) {
                mContestsView.showContests(contests, newNext);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String errorMessage) {
                mContestsView.showMessageError(errorMessage);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestsView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openContestScreen(Context context, Contest contest) {}

    private void showLoadingIndicator(final boolean active) {

        // The Handler is tied to the Looper of the thread running this method, so the posted
        // change runs on a later pass of that thread's queue, after the view call that preceded
        // it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContestsView.setLoadingIndicator(active);
            }
        });
    }
}
