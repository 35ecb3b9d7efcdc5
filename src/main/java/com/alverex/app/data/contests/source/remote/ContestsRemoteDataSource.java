/*
 * Talks to the contests web API. Each operation builds its request from the caller's arguments
 * plus the stored authorization value, and most also send the device locale. Every reply path ends
 * in exactly one callback method: data goes to the loaded or success callback, missing data to
 * onDataNotAvailable, failed replies to onServerError with a parsed message, and transport
 * failures to a fixed localized string. Paging differs by endpoint: most pass the server's after
 * cursor through, the featured list builds its own numeric offset cursor, and nearest contests
 * take a raw offset and return no cursor.
 */
package com.alverex.app.data.contests.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.alverex.app.R;
import com.alverex.app.api.ContestsApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.remote.requests.CreateContestRequest;
import com.alverex.app.data.contests.source.remote.requests.FindContestsRequest;
import com.alverex.app.data.contests.source.remote.responses.ContestEntriesResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestEntryResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestLeaderboardResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestParticipationsResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestWinnersResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestsResponse;
import com.alverex.app.data.contests.source.remote.responses.ContestsSearchResponse;
import com.alverex.app.data.contests.source.remote.responses.EntryVoteResponse;
import com.alverex.app.data.contests.source.remote.responses.LeaveContestResponse;
import com.alverex.app.data.contests.source.remote.responses.NearestContestsResponse;
import com.alverex.app.data.contests.source.remote.responses.ReportContestResponse;
import com.alverex.app.data.generic.GenericResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call builds a Retrofit service through UtilsApi and enqueues the request. A non-successful
 * or incomplete body is turned into onServerError using UtilsApi.parseError. Paged lists report
 * onDataNotAvailable only for an empty first page; an empty later page is still delivered so the
 * repository can drop its loading row.
 */
public class ContestsRemoteDataSource implements ContestsDataSource {

    /**
     * Created on the first getInstance call and kept for the life of the process. The context
     * passed then stays in mContext for all later requests, because later getInstance calls ignore
     * theirs.
     */
    @Nullable
    private static ContestsRemoteDataSource INSTANCE;

    /**
     * Handed to UtilsApi to build the client, fetch the authorization value and parse errors, and
     * used here to load the fallback error string.
     */
    @Nullable
    private final Context mContext;

    private ContestsRemoteDataSource(@NonNull Context context) {
        mContext = context;
    }

    public static ContestsRemoteDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ContestsRemoteDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getUserContests(int userId, final String next, int limit, @NonNull final LoadContestsCallback callback) {
        // A new service proxy is created on every call from the client UtilsApi returns; this
        // class caches no service.
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        // Arguments go out as given, including a null next when the first page is requested.
        mApiService.getUserContests(userId, next, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestsSearchResponse>() {
            @Override
            public void onResponse(Call<ContestsSearchResponse> call, Response<ContestsSearchResponse> response) {
                // Four checks in order: an HTTP 2xx status, a parsed body, its inner response
                // object, and its success flag. The && short-circuits, so each field is read only
                // after the ones before it proved non-null.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // A null results list always ends in onDataNotAvailable, even on a later page.
                    // Example: next = null with 0 results gives onDataNotAvailable, while a set
                    // next with 0 results gives onContestsLoaded with an empty list and the
                    // reply's after value.
                    if (response.body().response.results != null && (!response.body().response.results.isEmpty() || next != null)) {
                        callback.onContestsLoaded(response.body().response.results, response.body().response.after);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    // parseError receives the whole Response. This covers HTTP error statuses as
                    // well as 2xx replies whose body is missing or marked unsuccessful.
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestsSearchResponse> call, Throwable t) {
                // The Throwable is not inspected, so a timeout, a lost connection and a body that
                // cannot be converted all produce the same Server_data_error text.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Follows the same flow as getUserContests, except that the reply lists participations, and
     * the list handed on comes from getContests with no null test made on it here.
     */
    @Override
    public void getUserParticipations(int userId, final String next, int limit, @NonNull final LoadContestsCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getUserParticipations(userId, next, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestParticipationsResponse>() {
            @Override
            public void onResponse(Call<ContestParticipationsResponse> call, Response<ContestParticipationsResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // Each participation wraps its contest; getContests unwraps them.
                    List<Contest> contests = response.body().response.getContests();
                    if (!contests.isEmpty() || next != null) {
                        callback.onContestsLoaded(contests, response.body().response.after);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestParticipationsResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * A single contest has no paging. Any non-null results object is delivered, and only a null
     * one becomes onDataNotAvailable.
     */
    @Override
    public void getContest(int contestId, @NonNull final LoadContestCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getContest(contestId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestResponse>() {
            @Override
            public void onResponse(Call<ContestResponse> call, Response<ContestResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    if (response.body().response.results != null) {
                        callback.onContestLoaded(response.body().response.results);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Unlike the GET calls, the cursor, page size and locale travel in the JSON request body; only
     * the authorization is passed separately.
     */
    @Override
    public void postContestsSearch(String query, final String next, int limit, @NonNull final LoadContestsCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        FindContestsRequest findContestsRequest = new FindContestsRequest();
        findContestsRequest.after = next;
        findContestsRequest.limit = limit;
        findContestsRequest.mobile_locale = UtilsApi.getLocale();
        // The search text travels as params.query; a null query is left out of the JSON.
        findContestsRequest.params = new HashMap<>();
        findContestsRequest.params.put("query", query);
        mApiService.postContestsSearch(findContestsRequest, UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestsSearchResponse>() {
            @Override
            public void onResponse(Call<ContestsSearchResponse> call, Response<ContestsSearchResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // Follows the same empty-page rule as getUserContests: next == null with no
                    // hits means the query found nothing at all.
                    if (response.body().response.results != null && (!response.body().response.results.isEmpty() || next != null)) {
                        callback.onContestsLoaded(response.body().response.results, response.body().response.after);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestsSearchResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Precondition: next is either null or a cursor this method handed out earlier.
     * Integer.parseInt throws NumberFormatException for anything else, before any request is sent.
     */
    @Override
    public void getContestsSuggest(final String next, int limit, @NonNull final LoadContestsCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        // The featured endpoint pages by offset, so the cursor handed out here is the offset of
        // the next page as a string: null asks for offset 0.
        final int offset = next == null ? 0 : Integer.parseInt(next);
        // The limit is passed through unchanged; only the offset is computed here.
        mApiService.getContestsFeatured(offset, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestsResponse>() {
            @Override
            public void onResponse(Call<ContestsResponse> call, Response<ContestsResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    if (response.body().response.results != null && (!response.body().response.results.isEmpty() || next != null)) {
                        // The next cursor is the old offset plus the size of this page, not a
                        // value from the server. Example: offset 0 with 20 results returns "20"; a
                        // call with "20" and 15 results returns "35"; an empty page reached with
                        // "35" is delivered with "35" again.
                        callback.onContestsLoaded(response.body().response.results, String.valueOf(offset + response.body().response.results.size()));
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestsResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Paged by an offset the caller keeps: the callback receives only the list, so the caller
     * advances the offset by the page size itself. lat, lng, radius and offset go to the server
     * unchecked.
     */
    @Override
    public void getNearestContests(double lat, double lng, int radius, int offset, int limit, @NonNull final LoadNearestContestsCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getNearestContests(lat, lng, radius, offset, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<NearestContestsResponse>() {
            @Override
            public void onResponse(Call<NearestContestsResponse> call, Response<NearestContestsResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // Here an empty list gives onDataNotAvailable at any offset, so the end of the
                    // results arrives through that callback rather than as an empty page.
                    if (response.body().response.results != null && !response.body().response.results.isEmpty()) {
                        callback.onNearestContestsLoaded(response.body().response.results);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<NearestContestsResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * next is the paging cursor (ContestPresenter passes its next value); it goes out as
     * "after".
     */
    @Override
    public void getContestEntries(int contestId, final String next, int limit, @NonNull final LoadContestEntriesCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getContestEntries(contestId, next, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestEntriesResponse>() {
            @Override
            public void onResponse(Call<ContestEntriesResponse> call, Response<ContestEntriesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // Follows the same cursor rule as getUserContests; the reply's after value
                    // becomes the next cursor.
                    if (response.body().response.results != null && (!response.body().response.results.isEmpty() || next != null)) {
                        callback.onContestEntriesLoaded(response.body().response.results, response.body().response.after);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestEntriesResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getContestEntry(int contestEntryId, @NonNull final LoadContestEntryCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getContestEntry(contestEntryId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestEntryResponse>() {
            @Override
            public void onResponse(Call<ContestEntryResponse> call, Response<ContestEntryResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // The entry is read from contestEntry rather than results, and a null entry
                    // gives onDataNotAvailable.
                    if (response.body().response.contestEntry != null) {
                        callback.onContestEntryLoaded(response.body().response.contestEntry);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestEntryResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getContestWinners(int contestId, @NonNull final LoadContestWinnersCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getContestWinners(contestId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestWinnersResponse>() {
            @Override
            public void onResponse(Call<ContestWinnersResponse> call, Response<ContestWinnersResponse> response) {
                // This reply has no success flag.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    // Without a success flag, any 2xx reply with a body and response object counts
                    // as success. Only the winners list then decides between loaded and not
                    // available, and an empty list is treated the same as a null one.
                    if (response.body().response.winners != null && !response.body().response.winners.isEmpty()) {
                        callback.onContestWinnersLoaded(response.body().response.winners);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestWinnersResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getContestLeaderboard(int contestId, @NonNull final LoadContestLeaderboardCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.getContestLeaderboard(contestId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ContestLeaderboardResponse>() {
            @Override
            public void onResponse(Call<ContestLeaderboardResponse> call, Response<ContestLeaderboardResponse> response) {
                // This reply has no success flag.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    // Uses the same rule as the winners call: a null or empty leaderboard gives
                    // onDataNotAvailable.
                    if (response.body().response.leaderboard != null && !response.body().response.leaderboard.isEmpty()) {
                        callback.onContestLeaderboardLoaded(response.body().response.leaderboard);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ContestLeaderboardResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Returns no data: success means only that the server accepted the request. No locale is sent.
     * All contest fields are packed into one CreateContestRequest body, with id, latLng, area and
     * radius allowed to be null.
     */
    @Override
    public void postCreateContest(@Nullable Integer id, @NonNull String filename, @NonNull String name, @NonNull String description, @NonNull List<String> tags, @NonNull String end_date, @Nullable LatLng latLng, @Nullable String area, @Nullable Double radius, @NonNull final CreateContestCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.postContestCreate(new CreateContestRequest(id, filename, name, description, tags, end_date, latLng, area, radius), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // Any reply short of a 2xx body with success set is passed to parseError.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Vote and unvote share the EntryVoteResponse reply type, and both report success without any
     * data.
     */
    @Override
    public void postEntryVote(int contestEntryId, @NonNull final EntryVoteCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.postVote(contestEntryId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<EntryVoteResponse>() {
            @Override
            public void onResponse(Call<EntryVoteResponse> call, Response<EntryVoteResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<EntryVoteResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Mirrors postEntryVote, sent to the unvote endpoint.
     */
    @Override
    public void postEntryUnVote(int contestEntryId, @NonNull final EntryUnVoteCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.postUnvote(contestEntryId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<EntryVoteResponse>() {
            @Override
            public void onResponse(Call<EntryVoteResponse> call, Response<EntryVoteResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<EntryVoteResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postReportContest(int contestId, String message, @NonNull final ReportContestCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.postReportContest(contestId, message, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ReportContestResponse>() {
            @Override
            public void onResponse(Call<ReportContestResponse> call, Response<ReportContestResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // On success the callback receives the server's message text from the reply.
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ReportContestResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Has the same shape as postReportContest: on success the callback gets the reply's message.
     */
    @Override
    public void postLeaveContest(int contestId, @NonNull final LeaveContestCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        mApiService.postLeaveContest(contestId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<LeaveContestResponse>() {
            @Override
            public void onResponse(Call<LeaveContestResponse> call, Response<LeaveContestResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<LeaveContestResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postNewEntryContest(int contestId, int photoId, String latitude, String longitude, @NonNull final NewEntryContestCallback callback) {
        ContestsApi mApiService = UtilsApi.getClient(mContext).create(ContestsApi.class);
        // The reply is read as a ReportContestResponse, so success hands on that same message
        // field. latitude and longitude are strings and are passed through exactly as given.
        mApiService.postContestsNewEntry(contestId, photoId, latitude, longitude, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ReportContestResponse>() {
            @Override
            public void onResponse(Call<ReportContestResponse> call, Response<ReportContestResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ReportContestResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }
}
