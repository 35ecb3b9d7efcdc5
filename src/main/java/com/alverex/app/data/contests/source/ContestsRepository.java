/*
 * Wraps a remote ContestsDataSource behind one shared instance and relays each request's outcome
 * to the caller's callback. Four paged contest lists (user contests, participations, search
 * results, suggestions) are kept in fields. A call with next null replaces the list; a call with a
 * cursor drops the list's last element and appends the new page. The whole accumulated list is
 * then handed on with the server's after cursor. Every other request, entry pages included, is
 * forwarded without caching, and errors and no-data signals pass through unchanged. The instance
 * comes only from getInstance, and the sources given on the first call are kept.
 */
package com.alverex.app.data.contests.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.ContestLeaderboardItem;
import com.alverex.app.data.contests.NearestContest;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ContestsRepository implements ContestsDataSource {
    /**
     * Process-wide instance, created on the first getInstance call and never replaced.
     */
    @Nullable private static ContestsRepository INSTANCE = null;
    /**
     * Every request in this class is sent here; results come back through the wrapping callbacks.
     */
    @NonNull private final ContestsDataSource mContestsRemoteDataSource;
    /**
     * Required to be non-null at construction and stored alongside the remote source.
     */
    @NonNull private final ContestsDataSource mContestsLocalDataSource;
    /**
     * Each of these four lists accumulates the pages of one request type and is the very object
     * passed to the caller. A caller keeping it sees later pages appear, and anything the caller
     * adds to it is held here too, so a follow-up page's removal takes off that last addition.
     */
    private List<Contest> mUserContests = new ArrayList<>();
    private List<Contest> mUserParticipations = new ArrayList<>();
    private List<Contest> mSearchContests = new ArrayList<>();
    private List<Contest> mContestsSuggest = new ArrayList<>();
    // Prevent direct instantiation.
    private ContestsRepository(@NonNull ContestsDataSource contestsRemoteDataSource, @NonNull ContestsDataSource contestsLocalDataSource) {
        // checkNotNull throws NullPointerException at once, so a missing source fails here rather
        // than on the first request.
        mContestsRemoteDataSource = Preconditions.checkNotNull(contestsRemoteDataSource);
        mContestsLocalDataSource = Preconditions.checkNotNull(contestsLocalDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param contestsRemoteDataSource the backend data source
     * @param contestsLocalDataSource  the device storage data source
     * @return the {@link ContestsRepository} instance
     */
    public static ContestsRepository getInstance(@NonNull ContestsDataSource contestsRemoteDataSource, @NonNull ContestsDataSource contestsLocalDataSource) {
        // Arguments of later calls are ignored once the instance exists, so the sources given on
        // the first call stay in use.
        if (INSTANCE == null) {
            INSTANCE = new ContestsRepository(contestsRemoteDataSource, contestsLocalDataSource);
        }
        return INSTANCE;
    }

    // -------- user_contests
    @Override
    public void getUserContests(final int userId, final String next, final int limit, @NonNull final LoadContestsCallback callback) {
        // The remote result is merged into mUserContests before the caller sees it; errors and
        // no-data leave the list untouched.
        mContestsRemoteDataSource.getUserContests(userId, next, limit, new LoadContestsCallback() {
            @Override public void onContestsLoaded(List<Contest> contests, String after) {
                // No cursor means a first page: the list is rebuilt from this page alone, dropping
                // whatever earlier pages left.
                if (next == null) {
                    mUserContests.clear();
                    mUserContests.addAll(contests);
                }
                else {
                    // A follow-up page first drops the current last element, then appends.
                    // Example: after a first page of 10, a second page of 10 gives 10 - 1 + 10 =
                    // 19 items. On an empty list, remove(-1) throws IndexOutOfBoundsException, so
                    // a cursor call must follow a first page that held at least one item.
                    mUserContests.remove(mUserContests.size() - 1);
                    mUserContests.addAll(contests);
                }
                // The accumulated list, not just the new page, goes to the caller, with the
                // server's after cursor for the next request.
                callback.onContestsLoaded(mUserContests, after);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }

            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- user_participations
    @Override public void getUserParticipations(final int userId, final String next, final int limit, @NonNull final LoadContestsCallback callback) {
        // Same merge rules as getUserContests, kept in mUserParticipations so the two histories
        // never mix.
        mContestsRemoteDataSource.getUserParticipations(userId, next, limit, new LoadContestsCallback() {
            @Override public void onContestsLoaded(List<Contest> contests, String after) {
                if (next == null) {
                    mUserParticipations.clear();
                    mUserParticipations.addAll(contests);
                }
                else {
                    // Drops the last held participation before the next page; an empty list throws
                    // here.
                    mUserParticipations.remove(mUserParticipations.size() - 1);
                    mUserParticipations.addAll(contests);
                }
                callback.onContestsLoaded(mUserParticipations, after);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contest
    @Override
    public void getContest(int contestId, @NonNull final LoadContestCallback callback) {
        // Single contests are not cached; each call goes to the remote source and all three
        // outcomes pass straight through.
        mContestsRemoteDataSource.getContest(contestId, new LoadContestCallback() {
            @Override public void onContestLoaded(Contest contest) {
                callback.onContestLoaded(contest);
            }

            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }

            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contests_search
    @Override public void postContestsSearch(final String query, final String next, final int limit, @NonNull final LoadContestsCallback callback) {
        // Search results share one list across queries. A new query must start with next null, or
        // its first page is appended to the previous query's results.
        mContestsRemoteDataSource.postContestsSearch(query, next, limit, new LoadContestsCallback() {
            @Override public void onContestsLoaded(List<Contest> contests, String after) {
                if (next == null) {
                    // Clearing here is what separates one search from the next.
                    mSearchContests.clear();
                    mSearchContests.addAll(contests);
                }
                else {
                    mSearchContests.remove(mSearchContests.size() - 1);
                    mSearchContests.addAll(contests);
                }
                callback.onContestsLoaded(mSearchContests, after);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contests_suggest
    @Override public void getContestsSuggest(final String next, final int limit, @NonNull final LoadContestsCallback callback) {
        // Suggestions follow the same restart-or-append rule, kept in mContestsSuggest.
        mContestsRemoteDataSource.getContestsSuggest(next, limit, new LoadContestsCallback() {
            @Override public void onContestsLoaded(List<Contest> contests, String after) {
                if (next == null) {
                    mContestsSuggest.clear();
                    mContestsSuggest.addAll(contests);
                }
                else {
                    // Same last-element removal as the other paged lists; 20 held items plus a
                    // page of 5 give 24.
                    mContestsSuggest.remove(mContestsSuggest.size() - 1);
                    mContestsSuggest.addAll(contests);
                }
                callback.onContestsLoaded(mContestsSuggest, after);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contests_nearest
    @Override public void getNearestContests(double lat, double lng, int distance, int offset, int limit, @NonNull final LoadNearestContestsCallback callback) {
        // The distance argument is forwarded as the data source's radius. Results are not cached,
        // so each call returns only its own offset page.
        mContestsRemoteDataSource.getNearestContests(lat, lng, distance, offset, limit, new LoadNearestContestsCallback() {
            @Override public void onNearestContestsLoaded(List<NearestContest> nearestContests) {
                callback.onNearestContestsLoaded(nearestContests);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contest_entries
    @Override public void getContestEntries(int contestId, final String next, final int limit, @NonNull final LoadContestEntriesCallback callback) {
        // Unlike the contest lists, entry pages are not merged here; the caller gets each page on
        // its own with its after cursor and must join them itself.
        mContestsRemoteDataSource.getContestEntries(contestId, next, limit, new LoadContestEntriesCallback() {
            @Override public void onContestEntriesLoaded(List<ContestEntry> contestEntries, String after) {
                callback.onContestEntriesLoaded(contestEntries, after);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contest_entry
    @Override public void getContestEntry(int contestEntryId, @NonNull final LoadContestEntryCallback callback) {
        // Fetched fresh on each call; no local copy is consulted.
        mContestsRemoteDataSource.getContestEntry(contestEntryId, new LoadContestEntryCallback() {
            @Override public void onContestEntryLoaded(ContestEntry contestEntry) {
                callback.onContestEntryLoaded(contestEntry);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contest_winners
    @Override public void getContestWinners(int contestId, @NonNull final LoadContestWinnersCallback callback) {
        // Winners come as ContestEntry objects and pass through unchanged.
        mContestsRemoteDataSource.getContestWinners(contestId, new LoadContestWinnersCallback() {
            @Override public void onContestWinnersLoaded(List<ContestEntry> contestEntries) {
                callback.onContestWinnersLoaded(contestEntries);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contests_leaderboard
    @Override public void getContestLeaderboard(int contestId, @NonNull final LoadContestLeaderboardCallback callback) {
        // Leaderboard rows pass through unchanged and are not cached.
        mContestsRemoteDataSource.getContestLeaderboard(contestId, new LoadContestLeaderboardCallback() {
            @Override public void onContestLeaderboardLoaded(List<ContestLeaderboardItem> contestLeaderboardItems) {
                callback.onContestLeaderboardLoaded(contestLeaderboardItems);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
            @Override public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
    // -------- contests_create
    @Override
    public void postCreateContest(@Nullable Integer id, @NonNull final String filename, @NonNull final String name, @NonNull String description, @NonNull List<String> tags, @NonNull String end_date, @Nullable LatLng latLng, @Nullable String area, @Nullable Double radius, @NonNull final CreateContestCallback callback) {
        // All ten arguments reach the remote source unchanged, nulls included; success carries no
        // data back.
        mContestsRemoteDataSource.postCreateContest(id, filename, name, description, tags, end_date, latLng, area, radius, new CreateContestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
    // -------- contests_vote
    @Override
    public void postEntryVote(int contestEntryId, @NonNull final EntryVoteCallback callback) {
        // Nothing cached here changes on a vote; only success or the server's error message comes
        // back.
        mContestsRemoteDataSource.postEntryVote(contestEntryId, new EntryVoteCallback() {
            @Override public void onSuccess() {
                callback.onSuccess();
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
    // -------- contests_unvote
    @Override
    public void postEntryUnVote(int contestEntryId, @NonNull final EntryUnVoteCallback callback) {
        // Mirrors postEntryVote for removing a vote, again with no cached state touched.
        mContestsRemoteDataSource.postEntryUnVote(contestEntryId, new EntryUnVoteCallback() {
            @Override public void onSuccess() {
                callback.onSuccess();
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
    // -------- contests_report
    @Override
    public void postReportContest(int contestId, final String message, @NonNull final ReportContestCallback callback) {
        // The message argument is the report text sent. The message given to onSuccess is the
        // server's reply, and that is what the caller receives.
        mContestsRemoteDataSource.postReportContest(contestId, message, new ReportContestCallback() {
            @Override public void onSuccess(String message) {
                callback.onSuccess(message);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
    // -------- contests_leave
    @Override
    public void postLeaveContest(int contestId, @NonNull final LeaveContestCallback callback) {
        // Leaving a contest does not remove it from mUserParticipations; that list changes only on
        // the next getUserParticipations call.
        mContestsRemoteDataSource.postLeaveContest(contestId, new LeaveContestCallback() {
            @Override public void onSuccess(String message) {
                callback.onSuccess(message);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
    // -------- contests_new_entry
    @Override
    public void postNewEntryContest(final int contestId, final int photoId, final String latitude, final String longitude, @NonNull final NewEntryContestCallback callback) {
        // Photo and contest ids plus string coordinates are forwarded; the server's message comes
        // back on success, and no cached list is updated.
        mContestsRemoteDataSource.postNewEntryContest(contestId, photoId, latitude, longitude, new NewEntryContestCallback() {
            @Override public void onSuccess(String message) {
                callback.onSuccess(message);
            }
            @Override public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }
}
