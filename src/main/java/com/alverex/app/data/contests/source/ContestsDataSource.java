/*
 * Defines the asynchronous contest operations a source must offer; each reports through its own
 * callback interface rather than a return value. Reads have three outcomes: data, a server error
 * message, or no data. Writes have only success or a server error. Paged reads take a next cursor
 * and a limit and hand back an after cursor for the following call. ContestsRepository implements
 * this interface while delegating to another implementation of it.
 */
package com.alverex.app.data.contests.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.ContestLeaderboardItem;
import com.alverex.app.data.contests.NearestContest;

import java.util.List;

public interface ContestsDataSource {
    /**
     * Shared by the four paged contest-list reads; after is the cursor to pass as next for the
     * following page.
     */
    interface LoadContestsCallback {
        void onContestsLoaded(List<Contest> contests, String after);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    /**
     * Nearest contests are paged by offset, so no cursor comes back.
     */
    interface LoadNearestContestsCallback {
        void onNearestContestsLoaded(List<NearestContest> nearestContests);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    interface LoadContestCallback {
        void onContestLoaded(Contest contest);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    /**
     * Entry pages return an after cursor like the contest lists.
     */
    interface LoadContestEntriesCallback {
        void onContestEntriesLoaded(List<ContestEntry> contestEntries, String after);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    interface LoadContestEntryCallback {
        void onContestEntryLoaded(ContestEntry contestEntry);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    interface LoadContestWinnersCallback {
        void onContestWinnersLoaded(List<ContestEntry> contestEntries);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    interface LoadContestLeaderboardCallback {
        void onContestLeaderboardLoaded(List<ContestLeaderboardItem> contestLeaderboardItems);
        void onServerError(String error);
        void onDataNotAvailable();
    }
    /**
     * Write callbacks from here on have no no-data outcome.
     */
    interface CreateContestCallback {
        void onSuccess();
        void onServerError(String error);
    }
    interface EntryVoteCallback {
        void onSuccess();
        void onServerError(String error);
    }
    interface EntryUnVoteCallback {
        void onSuccess();
        void onServerError(String error);
    }
    /**
     * Report, leave and new entry succeed with a message from the server, where vote, unvote and
     * create carry none.
     */
    interface ReportContestCallback {
        void onSuccess(String message);
        void onServerError(String error);
    }
    interface LeaveContestCallback {
        void onSuccess(String message);
        void onServerError(String error);
    }
    interface NewEntryContestCallback {
        void onSuccess(String message);
        void onServerError(String error);
    }

    /**
     * A null next asks for the first page; the repository relies on this to decide whether to
     * restart or extend its list.
     */
    void getUserContests(int userId, final String next, final int limit, @NonNull LoadContestsCallback callback);
    void getUserParticipations(int userId, final String next, final int limit, @NonNull LoadContestsCallback callback);
    void getContest(int contestId, @NonNull LoadContestCallback callback);
    void postContestsSearch(final String query, final String next, final int limit, @NonNull LoadContestsCallback callback);
    void getContestsSuggest(final String next, final int limit, @NonNull LoadContestsCallback callback);
    /**
     * Paged by offset and limit rather than by cursor; the repository names the radius argument
     * distance.
     */
    void getNearestContests(double lat, double lng, int radius, int offset, int limit, @NonNull LoadNearestContestsCallback callback);
    void getContestEntries(int contestId, final String next, final int limit, @NonNull LoadContestEntriesCallback callback);
    void getContestEntry(int contestEntryId, @NonNull LoadContestEntryCallback callback);
    void getContestWinners(int contestId, @NonNull LoadContestWinnersCallback callback);
    void getContestLeaderboard(int contestId, @NonNull LoadContestLeaderboardCallback callback);
    /**
     * Only id and the location fields latLng, area and radius may be null; the name, description,
     * tags, end date and image filename are required.
     */
    void postCreateContest(@Nullable Integer id, @NonNull String filename, @NonNull String name, @NonNull String description, @NonNull List<String> tags, @NonNull String end_date, @Nullable LatLng latLng, @Nullable String area, @Nullable Double radius, @NonNull CreateContestCallback callback);
    void postEntryVote(int contestEntryId, @NonNull EntryVoteCallback callback);
    void postEntryUnVote(int contestEntryId, @NonNull EntryUnVoteCallback callback);
    void postReportContest(int contestId, final String message, @NonNull ReportContestCallback callback);
    void postLeaveContest(int contestId, @NonNull LeaveContestCallback callback);
    /**
     * Coordinates go as strings here, unlike the doubles of getNearestContests.
     */
    void postNewEntryContest(final int contestId, final int photoId, final String latitude, final String longitude, @NonNull NewEntryContestCallback callback);
}
