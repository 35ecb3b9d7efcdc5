/*
 * Serves the user operations from the backend through Retrofit. Each method builds a service from
 * UtilsApi, adds locale and authorization taken from the stored context, queues the call and turns
 * the reply into exactly one callback. The success callback needs an HTTP success status and a
 * non-null body, and in some methods a non-null inner response, a true success flag or non-empty
 * results. Any other reply goes through UtilsApi.parseError and is reported as a server error. A
 * transport failure becomes onDataNotAvailable for loads and a localized Server_data_error message
 * for posts.
 */
package com.alverex.app.data.users.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.R;
import com.alverex.app.api.UserApi;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.generic.GenericResponse;
import com.alverex.app.data.users.source.UsersDataSource;
import com.alverex.app.data.users.source.remote.responses.BadgesResponse;
import com.alverex.app.data.users.source.remote.responses.ReportUserResponse;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;
import com.alverex.app.data.users.source.remote.responses.UsersResponse;
import com.alverex.app.models.follow.FollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersRemoteDataSource implements UsersDataSource {

    @Nullable
    private static UsersRemoteDataSource INSTANCE;

    /**
     * Holds the context given to the first getInstance call for the life of the singleton, and
     * uses it for the client, the authorization and the error strings.
     */
    @Nullable
    private final Context mContext;

    private UsersRemoteDataSource(@NonNull Context context) {
        mContext = context;
    }

    public static UsersRemoteDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UsersRemoteDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getMyUser(@NonNull final LoadUserCallback callback) {
        // A new service proxy is created on every call, so each request picks up whatever client
        // UtilsApi returns at that moment.
        UserApi mApiService = UtilsApi.getClient(mContext).create(UserApi.class);
        // Passing null as the user id is what separates this request from getUser's request for
        // another user.
        mApiService.getUserProfile(null, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                       // The email sits on the response wrapper, not on the user, so it is copied
                       // onto the user when present. Otherwise the user keeps whatever email it
                       // already had, and getUser never makes this copy.
                       if (response.body().response.email != null) {
                           response.body().response.user.email = response.body().response.email;
                       }
                    callback.onUserLoaded(response.body().response.user);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUser(int userId, @NonNull final LoadUserCallback callback) {
        UserApi mApiService = UtilsApi.getClient(mContext).create(UserApi.class);
        mApiService.getUserProfile(userId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                // A success status with a null inner response is reported as a server error, not
                // as missing data.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onUserLoaded(response.body().response.user);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUserBadges(int userId, @NonNull final LoadBadgesCallback callback) {

        UserApi mApiService = UtilsApi.getClient(mContext).create(UserApi.class);
        mApiService.getUserBadges(userId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<BadgesResponse>() {
            @Override
            public void onResponse(Call<BadgesResponse> call, Response<BadgesResponse> response) {
                // The badges call also needs the server's success flag set to true and a non-null
                // results list. A reply that fails any of these checks goes to parseError.
                if (response.isSuccessful() && response.body() != null && response.body().getResponse() != null && response.body().getResponse().getSuccess() && response.body().getResponse().getResults() != null) {
                    // An empty badge list is reported as no data, so onBadgesLoaded always
                    // receives at least one badge.
                    if (!response.body().getResponse().getResults().isEmpty()) {
                        callback.onBadgesLoaded(response.body().getResponse().getResults());
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<BadgesResponse> call, Throwable t) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void postReportUser(int userId, String message, @NonNull final ReportUserCallback callback) {

        UsersApi mApiService = UtilsApi.getClient(mContext).create(UsersApi.class);
        mApiService.postReportUser(userId, message, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<ReportUserResponse>() {
            @Override
            public void onResponse(Call<ReportUserResponse> call, Response<ReportUserResponse> response) {
                // A server reply with its success flag set to false takes the error path even when
                // the HTTP status is successful.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ReportUserResponse> call, Throwable t) {
                // ReportUserCallback has no data-not-available outcome, so a transport failure is
                // shown as a generic localized server error.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getUserFollowers(int userId, @NonNull LoadUsersCallback callback) {

    }

    @Override
    public void getUserFollowing(int userId, @NonNull LoadUsersCallback callback) {

    }

    @Override
    public void postFollowUser(int userId, @NonNull final FollowUserCallback callback) {

        UsersApi mApiService = UtilsApi.getClient(mContext).create(UsersApi.class);

        // Follow and unfollow use the same endpoint; only the "follow" or "unfollow" action string
        // differs between the two methods.
        mApiService.postUserFollow("follow", userId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<FollowResponse>() {
            @Override
            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                if (response.isSuccessful() && response.body() != null&& response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<FollowResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });

    }

    @Override
    public void postUnfollowUser(int userId, @NonNull final FollowUserCallback callback) {

        UsersApi mApiService = UtilsApi.getClient(mContext).create(UsersApi.class);

        mApiService.postUserFollow("unfollow", userId, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<FollowResponse>() {
            @Override
            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<FollowResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getSuggestUsers(final int offset, int limit, @NonNull final LoadUsersCallback callback) {
        UsersApi mApiService = UtilsApi.getClient(mContext).create(UsersApi.class);
        mApiService.getSuggestUsers(offset, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<UsersResponse>() {
            @Override
            public void onResponse(Call<UsersResponse> call, Response<UsersResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    // An empty page is treated as no data only at offset 0. For example, offset 0
                    // with no users gives onDataNotAvailable, while offset 20 with no users still
                    // calls onUsersLoaded with the empty list.
                    if ((response.body().response != null && !response.body().response.isEmpty()) || offset != 0) {
                        callback.onUsersLoaded(response.body().response);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<UsersResponse> call, Throwable t) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void postLogout(@NonNull String device_token, final LogoutUserCallback callback) {

        UsersApi mApiService = UtilsApi.getClient(mContext).create(UsersApi.class);

        // The device token is sent with the logout request, and success requires the generic
        // response's success flag to be true.
        mApiService.postLogout(device_token, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // A logout that never reaches the server is reported the same way as a rejected
                // one, so the caller cannot tell the two apart.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }
}
