/*
 * Loads news-feed pages and posts photo votes and unvotes over Retrofit, reporting results to the
 * caller's callback once the asynchronous call completes. Every request builds a fresh service
 * from UtilsApi using the stored Context, and sends the current locale and the authorization
 * value. Feed results are filtered on the client, so a page can hold fewer items than requested.
 * One instance is created from the first Context passed to getInstance and reused afterwards.
 * saveNewsFeed does nothing here.
 */
package com.alverex.app.data.newsfeed.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alverex.app.R;
import com.alverex.app.api.PhotosApi;
import com.alverex.app.api.UserApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.newsfeed.NewFeed;
import com.alverex.app.data.newsfeed.source.NewsFeedDataSource;
import com.alverex.app.data.photos.source.remote.PhotoVoteResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFeedRemoteDataSource implements NewsFeedDataSource{

    @Nullable
    private static NewsFeedRemoteDataSource INSTANCE;

    /**
     * Set from the constructor argument and kept for the singleton's lifetime; it builds clients,
     * authorization values and error strings.
     */
    @Nullable
    private final Context mContext;

    private NewsFeedRemoteDataSource(@NonNull Context context) {
        mContext = context;
    }

    public static NewsFeedRemoteDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NewsFeedRemoteDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getNewsFeed(String after, int first, @NonNull LoadNewsFeedCallback callback) {
        // A new client and service are created on every call, so no Retrofit state carries over
        // between requests.
        UserApi apiService =
                UtilsApi.getClient(mContext).create(UserApi.class);
        Call<NewsFeedResponse> call =
                apiService.getNewsFeed(after, first, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));

        // enqueue returns at once; the callback below runs later, when the response or the failure
        // arrives.
        call.enqueue(new retrofit2.Callback<NewsFeedResponse>() {
            @Override
            public void onResponse(Call<NewsFeedResponse> call, Response<NewsFeedResponse> response) {
                Log.v("APP", "wrhwrhwrhwhh " + response.code());
                // A non-2xx status, or a missing body or nested response, goes to onServerError
                // with the message UtilsApi parses from the response.
                if(response.isSuccessful() && response.body() != null && response.body().response != null) {
                    List<NewFeed> newsFeed = new ArrayList<>();
                    // Only items whose table is Photo, Contest or ContestEntry and whose active
                    // flag is true are kept. For example, results of [Photo active, User, Contest
                    // inactive, ContestEntry active] yield two items.
                    for(int i=0; i<response.body().response.results.size(); i++){
                        if(response.body().response.results.get(i).table.equals("Photo")
                                || response.body().response.results.get(i).table.equals("Contest")
                                || response.body().response.results.get(i).table.equals("ContestEntry"))
                            if(response.body().response.results.get(i).active) // checking if newsfeed is active
                                newsFeed.add(response.body().response.results.get(i));
                    }
                    // The server's after cursor is passed on unchanged, even when filtering left
                    // the list empty.
                    callback.onNewsFeedLoaded(newsFeed, response.body().response.after);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<NewsFeedResponse> call, Throwable t) {
                Log.v("APP","wrhwrhwrhwhh "+ t.getLocalizedMessage());
                // A transport failure such as no network is reported as onDataNotAvailable, not as
                // a server error.
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void saveNewsFeed(@NonNull List<NewFeed> newsFeed) {
        //not implemented here, implemented in local data source
    }

    @Override
    public void postVoteNewFeed(@NonNull final Integer id, @NonNull final VoteNewFeedCallback callback) {
        PhotosApi apiService =
                UtilsApi.getClient(mContext).create(PhotosApi.class);
        Call<PhotoVoteResponse> call = apiService.postVote(id, UtilsApi.getLocale(),
                UtilsApi.getAuthorization(mContext));
        call.enqueue(new retrofit2.Callback<PhotoVoteResponse>() {
            @Override
            public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response) {
                // Success needs only a 2xx status with a non-null nested response; the vote
                // payload itself is not read.
                if(response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoVoteResponse> call, Throwable t) {
                // A transport failure becomes the generic localized server-error string, because
                // there is no response to parse.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    /**
     * Mirrors postVoteNewFeed, but calls the unvote endpoint, with the same success and error
     * rules.
     */
    @Override
    public void postUnVoteNewFeed(@NonNull final Integer id, @NonNull final VoteNewFeedCallback callback) {
        PhotosApi apiService =
                UtilsApi.getClient(mContext).create(PhotosApi.class);
        Call<PhotoVoteResponse> call = apiService.postUnvote(id,
                UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        call.enqueue(new retrofit2.Callback<PhotoVoteResponse>() {
            @Override
            public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response) {
                if(response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoVoteResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }
}
