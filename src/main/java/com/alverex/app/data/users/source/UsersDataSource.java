/*
 * Declares the asynchronous user operations (own profile, other profiles, badges, reports,
 * followers and following, follow and unfollow, suggestions and logout), each taking a callback
 * instead of returning a value. Load callbacks split the outcome three ways: data delivered, a
 * server error carrying a message, or data not available. Post callbacks have only success and
 * server error, so an implementation must report every failure of a post as a server error.
 */
package com.alverex.app.data.users.source;

import android.support.annotation.NonNull;

import com.alverex.app.data.users.Badge;
import com.alverex.app.data.users.User;

import java.util.List;

public interface UsersDataSource {

    void getMyUser(@NonNull LoadUserCallback callback);
    void getUser(int userId, @NonNull LoadUserCallback callback);
    void getUserBadges(int userId, @NonNull LoadBadgesCallback callback);
    void postReportUser(int userId, final String message, @NonNull ReportUserCallback callback);

    void getUserFollowers(int userId, @NonNull LoadUsersCallback callback);
    void getUserFollowing(int userId, @NonNull LoadUsersCallback callback);

    void postFollowUser(int userId, @NonNull FollowUserCallback callback);
    void postUnfollowUser(int userId, @NonNull FollowUserCallback callback);

    /**
     * Paged request where offset is the number of entries already fetched and limit is the page
     * size, for example offset 20 and limit 10 for the third page of ten.
     */
    void getSuggestUsers(int offset, int limit, @NonNull LoadUsersCallback callback);

    /**
     * The device token is required, while the callback carries no non-null annotation.
     */
    void postLogout(@NonNull String device_token, LogoutUserCallback callback);

    interface LoadUserCallback {
        void onUserLoaded(User user);
        void onServerError(String message);
        void onDataNotAvailable();
    }

    interface LoadUsersCallback {
        void onUsersLoaded(List<User> users);
        void onServerError(String message);
        void onDataNotAvailable();
    }

    interface LoadBadgesCallback {
        void onBadgesLoaded(List<Badge> badges);
        void onServerError(String message);
        void onDataNotAvailable();
    }

    interface ReportUserCallback {
        void onSuccess(String message);
        void onServerError(String message);
    }

    interface FollowUserCallback {
        void onSuccess();
        void onServerError(String message);
    }

    interface LogoutUserCallback {
        void onSuccess();
        void onServerError(String message);
    }
}
