/*
 * Declares the Retrofit calls for contests: reading a contest, its entries, leaderboard and
 * winners, finding contests by location, by search or from the featured list, and posting create,
 * leave, report, new-entry, vote and unvote actions. Every method takes the Authorization header
 * value as its last argument. Query and form methods also take a mobile_locale argument, while the
 * two @Body posts take only the request object. Paging comes in two forms: user and contest entry
 * lists take an after string with a limit, and the nearest and featured lists take a numeric
 * offset with a limit.
 */
package com.alverex.app.api;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Contest api call
 */
public interface ContestsApi {

    @GET("mobile/contest")
    Call<ContestResponse> getContest(@Query("contestId") double contestId,
                                     @Query("mobile_locale") String mobileLocale,
                                     @Header("Authorization") String authorization);

    /**
     * Pages through one user's entries using after and limit. Retrofit drops a null after from the
     * URL.
     */
    @GET("mobile/user/contest/entries")
    Call<ContestParticipationsResponse> getUserParticipations(@Query("userId") int userId,
                                                              @Query("after") String after,
                                                              @Query("limit") int limit,
                                                              @Query("mobile_locale") String mobileLocale,
                                                              @Header("Authorization") String authorization);

    /**
     * Uses the same paging as getUserParticipations but returns ContestsSearchResponse, the same
     * type that postContestsSearch returns.
     */
    @GET("mobile/user/contests")
    Call<ContestsSearchResponse> getUserContests(@Query("userId") int userId,
                                                 @Query("after") String after,
                                                 @Query("limit") int limit,
                                                 @Query("mobile_locale") String mobileLocale,
                                                 @Header("Authorization") String authorization);

    /**
     * Fetches one entry by its own id, not by contest id.
     */
    @GET("mobile/contest/entry")
    Call<ContestEntryResponse> getContestEntry(@Query("contestEntryId") int contestEntryId,
                                               @Query("mobile_locale") String mobileLocale,
                                               @Header("Authorization") String authorization);

    /**
     * Lists the entries of one contest, paged by the after string and limit.
     */
    @GET("mobile/contest/entries")
    Call<ContestEntriesResponse> getContestEntries(@Query("contestId") int contestId,
                                                   @Query("after") String after,
                                                   @Query("limit") int limit,
                                                   @Query("mobile_locale") String mobileLocale,
                                                   @Header("Authorization") String authorization);

    /**
     * Takes only the contest id and locale, with no paging arguments.
     */
    @GET("mobile/contest/leaderboard")
    Call<ContestLeaderboardResponse> getContestLeaderboard(@Query("contestId") int contestId,
                                                           @Query("mobile_locale") String mobileLocale,
                                                           @Header("Authorization") String authorization);

    /**
     * Like the leaderboard call, this takes only the contest id and locale, with no paging.
     */
    @GET("mobile/contest/winners")
    Call<ContestWinnersResponse> getContestWinners(@Query("contestId") int contestId,
                                                   @Query("mobile_locale") String mobileLocale,
                                                   @Header("Authorization") String authorization);

    /**
     * lat and lng are doubles, so Retrofit writes them as decimal text; for example, 48.85 becomes
     * lat=48.85. distance, offset and limit are ints that are always sent.
     */
    @GET("mobile/nearest/contest")
    Call<NearestContestsResponse> getNearestContests(@Query("lat") double lat,
                                                     @Query("lng") double lng,
                                                     @Query("distance") int distance,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit,
                                                     @Query("mobile_locale") String mobileLocale,
                                                     @Header("Authorization") String authorization);

    /**
     * Unlike the entry lists, this one is paged by a numeric offset instead of an after string.
     */
    @GET("mobile/featured/contest/entries")
    Call<ContestsResponse> getContestsFeatured(@Query("offset") int offset,
                                               @Query("limit") int limit,
                                               @Query("mobile_locale") String mobileLocale,
                                               @Header("Authorization") String authorization);


    /**
     * The search criteria go as a request body that the client's converter serialises. Because the
     * method is not form-encoded, there is no separate locale argument.
     */
    @POST("mobile/finds/contests")
    Call<ContestsSearchResponse> postContestsSearch(@Body FindContestsRequest findContestsRequest,
                                                    @Header("Authorization") String authorization);

    /**
     * Like the search call, this posts a body object rather than form fields, and it answers with
     * a GenericResponse.
     */
    @POST("mobile/edits/contests")
    Call<GenericResponse> postContestCreate(@Body CreateContestRequest createContestRequest,
                                            @Header("Authorization") String authorization);

    /**
     * Form post of the contest id. Both ids and the locale are form fields, not query parameters.
     */
    @FormUrlEncoded
    @POST("mobile/leaves/contests")
    Call<LeaveContestResponse> postLeaveContest(@Field("contestId") int contestId,
                                                @Field("mobile_locale") String mobileLocale,
                                                @Header("Authorization") String authorization);

    /**
     * message is free text, sent as entered. Retrofit omits it from the form when it is null.
     */
    @FormUrlEncoded
    @POST("mobile/reports/contests")
    Call<ReportContestResponse> postReportContest(@Field("contestId") int contestId,
                                                  @Field("message") String message,
                                                  @Field("mobile_locale") String mobileLocale,
                                                  @Header("Authorization") String authorization);

    /**
     * Links a photo id to a contest id. Here lat and lng are Strings, unlike the doubles in
     * getNearestContests, so the caller chooses their text format. Retrofit drops them from the
     * form when they are null.
     */
    @FormUrlEncoded
    @POST("mobile/users/contests/news/entries")
    Call<ReportContestResponse> postContestsNewEntry(@Field("contestId") int contestId,
                                                     @Field("photoId") int photoId,
                                                     @Field("lat") String lat,
                                                     @Field("lng") String lng,
                                                     @Field("mobile_locale") String mobileLocale,
                                                     @Header("Authorization") String authorization);

    /**
     * Shares the mobile/votes path with PhotosApi.postVote. The two differ only in the id field:
     * this one sends contestEntryId, the photo version sends photoId.
     */
    @FormUrlEncoded
    @POST("mobile/votes")
    Call<EntryVoteResponse> postVote(@Field("contestEntryId") int contestEntryId,
                                     @Field("mobile_locale") String mobileLocale,
                                     @Header("Authorization") String authorization);

    /**
     * Mirrors postVote on mobile/unvotes and returns the same EntryVoteResponse type.
     */
    @FormUrlEncoded
    @POST("mobile/unvotes")
    Call<EntryVoteResponse> postUnvote(@Field("contestEntryId") int contestEntryId,
                                       @Field("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);
}
