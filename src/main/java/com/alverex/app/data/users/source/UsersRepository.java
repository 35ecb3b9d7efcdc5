/*
 * Offers one shared users repository that hands each request to the remote source and passes each
 * outcome unchanged to the caller's callback. Suggested users are the one exception: pages are
 * merged into a list the repository keeps. The instance is built on the first getInstance call and
 * reused after that, so the suggestion list lasts as long as that instance.
 */
package com.alverex.app.data.users.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.users.Badge;
import com.alverex.app.data.users.User;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class UsersRepository implements UsersDataSource {

    /**
     * Process-wide instance, assigned by the first getInstance call and returned by every later
     * one.
     */
    @Nullable
    private static UsersRepository INSTANCE = null;

    @NonNull
    private final UsersDataSource mUsersRemoteDataSource;

    @NonNull
    private final UsersDataSource mUsersLocalDataSource;

    /**
     * Merged suggestion pages. Callers receive this same list object, so a list handed out earlier
     * changes in place when a later page arrives.
     */
    private List<User> mSuggestUsers = new ArrayList<>();

    private UsersRepository(@NonNull UsersDataSource usersRemoteDataSource,
                            @NonNull UsersDataSource usersLocalDataSource) {
        // checkNotNull throws a NullPointerException here, so a missing source fails when the
        // repository is built rather than on its first request.
        mUsersRemoteDataSource = Preconditions.checkNotNull(usersRemoteDataSource);
        mUsersLocalDataSource = Preconditions.checkNotNull(usersLocalDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param usersRemoteDataSource the backend data source
     * @param usersLocalDataSource  the device storage data source
     * @return the {@link UsersRepository} instance
     */
    public static UsersRepository getInstance(@NonNull UsersDataSource usersRemoteDataSource,
                                          @NonNull UsersDataSource usersLocalDataSource) {
        // Only the first call's sources are used; the arguments of any later call are ignored once
        // the instance exists.
        if (INSTANCE == null) {
            INSTANCE = new UsersRepository(usersRemoteDataSource, usersLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getMyUser(@NonNull final LoadUserCallback callback) {
        // The wrapper relays each of the three outcomes one to one; no caching or local lookup
        // happens on this path.
        mUsersRemoteDataSource.getMyUser(new LoadUserCallback() {
            @Override
            public void onUserLoaded(User user) {
                callback.onUserLoaded(user);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUser(int userId, @NonNull final LoadUserCallback callback) {
        mUsersRemoteDataSource.getUser(userId, new LoadUserCallback() {
            @Override
            public void onUserLoaded(User user) {
                callback.onUserLoaded(user);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUserBadges(int userId, @NonNull final LoadBadgesCallback callback) {
        mUsersRemoteDataSource.getUserBadges(userId, new LoadBadgesCallback() {
            @Override
            public void onBadgesLoaded(List<Badge> badges) {
                callback.onBadgesLoaded(badges);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void postReportUser(int userId, String message, @NonNull final ReportUserCallback callback) {
        // The report text goes to the backend, and the message passed to onSuccess is the one the
        // server returns, not the text that was sent.
        mUsersRemoteDataSource.postReportUser(userId, message, new ReportUserCallback() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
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
        // Success and error pass through as they are, so the caller must update any follow state
        // itself.
        mUsersRemoteDataSource.postFollowUser(userId, new FollowUserCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void postUnfollowUser(int userId, @NonNull final FollowUserCallback callback) {
        mUsersRemoteDataSource.postUnfollowUser(userId, new FollowUserCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void getSuggestUsers(final int offset, int limit, @NonNull final LoadUsersCallback callback) {
        mUsersRemoteDataSource.getSuggestUsers(offset, limit, new LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<User> users) {
                // An offset of 0 replaces the cached list with the new page. Any other offset
                // keeps the cache and appends to it, for example 10 cached users plus a 5-user
                // page at offset 10 gives 9 + 5 = 14 entries.
                if (offset == 0) {
                    mSuggestUsers.clear();
                    mSuggestUsers.addAll(users);
                } else {
                    // Drops the current last entry before appending. A non-zero offset therefore
                    // needs at least one cached entry, because remove(size() - 1) on an empty list
                    // throws IndexOutOfBoundsException.
                    mSuggestUsers.remove(mSuggestUsers.size() - 1);
                    mSuggestUsers.addAll(users);
                }
                // Hands over the whole merged list, not only the page just received.
                callback.onUsersLoaded(mSuggestUsers);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void postLogout(@NonNull String device_token, final LogoutUserCallback callback) {
        mUsersRemoteDataSource.postLogout(device_token, new LogoutUserCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }
}
