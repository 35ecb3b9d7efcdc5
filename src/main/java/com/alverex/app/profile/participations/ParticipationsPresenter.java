/*
 * Fetches a user's participations from the contests repository one page at a time and passes each
 * outcome to the view: the page with its next cursor, a server error message, or a no-data notice.
 * Every outcome also turns the refresh indicator off, and the indicator is turned on only for
 * first-page requests.
 */
package com.alverex.app.profile.participations;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class ParticipationsPresenter implements ParticipationsContract.Presenter {
    private ContestsRepository mContestsRepository;

    private ParticipationsContract.View mParticipationsView;

    ParticipationsPresenter( @NonNull ContestsRepository contestsRepository, @NonNull ParticipationsContract.View participationsView) {
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mParticipationsView = Preconditions.checkNotNull(participationsView, "contestsView cannot be null!");

        // Registering with the view here means that constructing the presenter is all a caller
        // needs to do to wire both sides.
        mParticipationsView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadParticipations(int userId, String next, final int limit) {
        // A non-null cursor means a scroll-triggered page, which shows its own footer row instead
        // of the pull-to-refresh spinner.
        if (next == null) showLoadingIndicator(true);

        mContestsRepository.getUserParticipations(userId, next, limit, new ContestsDataSource.LoadContestsCallback() {
            @Override
            public void onContestsLoaded(List<Contest> contests, String after) {
                mParticipationsView.showParticipations(contests, after);
                // In each callback the indicator is hidden only after the view has received the
                // result.
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mParticipationsView.showMessageError(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mParticipationsView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openContestScreen(Context context, Contest contest) {

    }

    private void showLoadingIndicator(final boolean loading) {
        // The indicator change is posted to the Looper of the thread that creates the Handler, so
        // this thread needs a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mParticipationsView.setLoadingIndicator(loading);
            }
        });
    }
}
