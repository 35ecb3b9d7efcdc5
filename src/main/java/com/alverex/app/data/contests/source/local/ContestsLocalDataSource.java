/*
 * Holds one lazily created instance per process, which opens the app-private preferences file
 * named ServerSharedPrefs when it is first built.
 */
package com.alverex.app.data.contests.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.alverex.app.data.contests.source.ContestsDataSource;

import java.util.List;

/**
 * Keeps a SharedPreferences handle. Contests are not cached: none of the data-source operations
 * here do any work or call their callbacks, and the repository never calls them.
 */
public class ContestsLocalDataSource implements ContestsDataSource {

    /**
     * Static, so it outlives any activity. The context from the first getInstance call is the one
     * used to open the preferences.
     */
    @Nullable
    private static ContestsLocalDataSource INSTANCE;

    private SharedPreferences prefs;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ContestsLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ContestsLocalDataSource(context);
        }
        return INSTANCE;
    }

    private ContestsLocalDataSource(@NonNull Context context) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void getUserContests(int userId, String next, int limit, @NonNull LoadContestsCallback callback) {

    }

    @Override
    public void getUserParticipations(int userId, String next, int limit, @NonNull LoadContestsCallback callback) {

    }

    @Override
    public void getContest(int contestId, @NonNull LoadContestCallback callback) {

    }

    @Override
    public void postContestsSearch(String query, String next, int limit, @NonNull LoadContestsCallback callback) {

    }

    @Override
    public void getContestsSuggest(String next, int limit, @NonNull LoadContestsCallback callback) {

    }

    @Override
    public void getNearestContests(double lat, double lng, int radius, int offset, int limit, @NonNull LoadNearestContestsCallback callback) {

    }

    @Override
    public void getContestEntries(int contestId, String next, int limit, @NonNull LoadContestEntriesCallback callback) {

    }

    @Override
    public void getContestEntry(int contestEntryId, @NonNull LoadContestEntryCallback callback) {

    }

    @Override
    public void getContestWinners(int contestId, @NonNull LoadContestWinnersCallback callback) {

    }

    @Override
    public void getContestLeaderboard(int contestId, @NonNull LoadContestLeaderboardCallback callback) {

    }

    @Override
    public void postCreateContest(@Nullable Integer id, @NonNull String filename, @NonNull String name, @NonNull String description, @NonNull List<String> tags, @NonNull String end_date, @Nullable LatLng latLng, @Nullable String area, @Nullable Double radius, @NonNull CreateContestCallback callback) {

    }

    @Override
    public void postEntryVote(int contestEntryId, @NonNull EntryVoteCallback callback) {

    }

    @Override
    public void postEntryUnVote(int contestEntryId, @NonNull EntryUnVoteCallback callback) {

    }

    @Override
    public void postReportContest(int contestId, String message, @NonNull ReportContestCallback callback) {

    }

    @Override
    public void postLeaveContest(int contestId, @NonNull LeaveContestCallback callback) {

    }

    @Override
    public void postNewEntryContest(int contestId, int photoId, String latitude, String longitude, @NonNull NewEntryContestCallback callback) {

    }
}
