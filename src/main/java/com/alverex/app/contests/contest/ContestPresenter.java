/*
 * Presenter for a single contest screen that passes each user request to the contests repository
 * and turns the repository's callback results into calls on the view. The repository and view are
 * fixed at construction and shared by every method. Contest, entry-page and new-entry requests
 * switch the view's loading indicator on before the call and off in every callback branch. Winners
 * and leaderboard requests leave the indicator alone and hide their section when no data comes
 * back.
 */
package com.alverex.app.contests.contest;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.ContestLeaderboardItem;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.users.User;
import com.google.common.base.Preconditions;

import java.util.List;

public class ContestPresenter implements ContestContract.Presenter {

    private final ContestsRepository mContestsRepository;
    private final ContestContract.View mContestView;

    ContestPresenter(@NonNull ContestsRepository contestsRepository,
                     @NonNull ContestContract.View contestView) {

        // checkNotNull throws a NullPointerException carrying the given message, so a presenter
        // can never exist without both collaborators.
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mContestView = Preconditions.checkNotNull(contestView, "contestView cannot be null!");

        // Runs after both fields are set, so the view can call back into the presenter as soon as
        // it receives it.
        mContestView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadContest(int contestId) {

        // Every branch of the callback below switches the indicator back off, so the view is never
        // left loading after any reported outcome.
        showLoadingIndicator(true);

        mContestsRepository.getContest(contestId, new ContestsDataSource.LoadContestCallback() {
            @Override
            public void onContestLoaded(Contest contest) {
                mContestView.showContest(contest);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void loadContestWinners(int contestId) {

        mContestsRepository.getContestWinners(contestId, new ContestsDataSource.LoadContestWinnersCallback() {
            @Override
            public void onContestWinnersLoaded(List<ContestEntry> contestEntries) {
                mContestView.showContestWinners(contestEntries);
            }

            @Override
            public void onServerError(String message) {

                mContestView.showMessageServer(message);
            }

            @Override
            public void onDataNotAvailable() {
                // A missing winners list hides that section instead of showing the screen-wide
                // data-not-available state that loadContest uses.
                mContestView.hideContestWinners();
            }
        });
    }

    @Override
    public void loadContestLeaderboard(int contestId) {

        mContestsRepository.getContestLeaderboard(contestId, new ContestsDataSource.LoadContestLeaderboardCallback() {
            @Override
            public void onContestLeaderboardLoaded(List<ContestLeaderboardItem> contestLeaderboardItems) {
                mContestView.showContestLeaderboard(contestLeaderboardItems);
            }

            @Override
            public void onServerError(String message) {

                mContestView.showMessageServer(message);
            }

            @Override
            public void onDataNotAvailable() {
                // As with winners, a missing leaderboard only hides its own section.
                mContestView.hideContestLeaderboard();
            }
        });
    }

    @Override
    public void loadContestEntries(int contestId, String next, int limit) {

        // Only the first page shows the loading indicator
        if (next == null) {
            showLoadingIndicator(true);
        }

        // The callback's next value is passed on to the view, which can hand it back here for the
        // following page; only the first call, with next null, turns the indicator on.
        mContestsRepository.getContestEntries(contestId, next, limit, new ContestsDataSource.LoadContestEntriesCallback() {
            @Override
            public void onContestEntriesLoaded(List<ContestEntry> contestEntries, String next) {
                mContestView.showContestEntries(contestEntries, next);
                // This runs for later pages too, so it switches off an indicator that those calls
                // never switched on.
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void voteEntry(final int contestEntryId) {

        // On failure the entry is put back into the unvoted state before the server message is
        // shown.
        mContestsRepository.postEntryVote(contestEntryId, new ContestsDataSource.EntryVoteCallback() {
            @Override
            public void onSuccess() {
                mContestView.showVoted(contestEntryId);
            }

            @Override
            public void onServerError(String message) {
                mContestView.showUnVoted(contestEntryId);
                mContestView.showMessageServer(message);
            }
        });

    }

    @Override
    public void unVoteEntry(final int contestEntryId) {

        // Mirror of voteEntry: a failed unvote puts the entry back into the voted state.
        mContestsRepository.postEntryUnVote(contestEntryId, new ContestsDataSource.EntryUnVoteCallback() {
            @Override
            public void onSuccess() {
                mContestView.showUnVoted(contestEntryId);
            }

            @Override
            public void onServerError(String message) {
                mContestView.showVoted(contestEntryId);
                mContestView.showMessageServer(message);
            }
        });

    }

    @Override
    public void joinContest(final int contestId) {

    }

    @Override
    public void sendNewEntryContest(int contestId, int photoId, String lat, String lng) {

        showLoadingIndicator(true);

        // lat and lng are passed through as strings without any parsing or checks here.
        mContestsRepository.postNewEntryContest(contestId, photoId, lat, lng, new ContestsDataSource.NewEntryContestCallback() {
            @Override
            public void onSuccess(String message) {

                mContestView.showMessageNewEntrySuccess(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void reportContest(int contestId, String reason) {

        // Success and failure both end in the same call, so the user sees the server's message
        // either way.
        mContestsRepository.postReportContest(contestId, reason, new ContestsDataSource.ReportContestCallback() {
            @Override
            public void onSuccess(String message) {

                mContestView.showMessageServer(message);
            }

            @Override
            public void onServerError(String message) {

                mContestView.showMessageServer(message);
            }
        });
    }

    @Override
    public void leaveContest(int contestId) {

        // The success message is not shown; the view is only told that the contest was left.
        mContestsRepository.postLeaveContest(contestId, new ContestsDataSource.LeaveContestCallback() {
            @Override
            public void onSuccess(String message) {

                mContestView.showLeaveContest();
            }

            @Override
            public void onServerError(String message) {

                mContestView.showMessageServer(message);
            }
        });
    }

    @Override
    public void openProfileScreen(Context context, User user) {

    }

    /**
     * new Handler() uses the Looper of the calling thread, so that thread must have one. The view
     * update then runs later from that thread's queue rather than inline, and updates posted in
     * order still run in order.
     */
    private void showLoadingIndicator(final boolean show) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContestView.setLoadingIndicator(show);
            }
        });
    }

}
