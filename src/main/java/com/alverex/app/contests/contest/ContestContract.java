/*
 * Pairs a contest screen view with the presenter that drives it. The presenter loads a contest,
 * its winners, its leaderboard and its paged entries, and handles voting, joining, leaving, new
 * entries and abuse reports. It answers through the View's show and hide methods.
 */
package com.alverex.app.contests.contest;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.ContestLeaderboardItem;
import com.alverex.app.data.users.User;

import java.util.List;

public interface ContestContract {

    /**
     * BaseView is parameterised with this contract's Presenter, which ties each view to the
     * presenter type declared below.
     */
    interface View extends BaseView<Presenter> {
        void showContest(Contest contest);
        void showContestWinners(List<ContestEntry> contestEntries);
        void showContestLeaderboard(List<ContestLeaderboardItem> contestLeaderboardItems);
        /**
         * The next value arrives with each batch of entries, so the view can pass it back to
         * loadContestEntries to ask for the following chunk.
         */
        void showContestEntries(List<ContestEntry> contestEntries, String next);
        /**
         * The contestEntryId is the id of the entry whose vote state changed.
         */
        void showVoted(int contestEntryId);
        void showUnVoted(int contestEntryId);
        void showMessageNewEntrySuccess(String message);
        void showMessageServer(String message);
        void showLeaveContest();
        void hideContestWinners();
        void hideContestLeaderboard();
        void showDataNotAvailable();
        void setLoadingIndicator(boolean active);
    }

    interface Presenter extends BasePresenter {
        void loadContest(int contestId);
        void loadContestWinners(int contestId);
        void loadContestLeaderboard(int contestId);
        /**
         * The next cursor and the limit let entries be fetched in chunks; a null next asks for the
         * first page.
         */
        void loadContestEntries(int contestId, String next, int limit);
        void voteEntry(int id);
        void unVoteEntry(int id);
        void joinContest(int contestId);
        void leaveContest(int contestId);
        /**
         * The coordinates are passed as strings, so callers format them before the call.
         */
        void sendNewEntryContest(int contestId, int photoId, String lat, String lng);
        void openProfileScreen(Context context, User user);
        void reportContest(int contestId, String contestAbuseReason);
    }
}
