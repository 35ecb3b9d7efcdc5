/*
 * Provides a device-side users source as a process-wide singleton that opens a private
 * SharedPreferences file the first time it is built.
 */
package com.alverex.app.data.users.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.users.source.UsersDataSource;

public class UsersLocalDataSource implements UsersDataSource {

    @Nullable
    private static UsersLocalDataSource INSTANCE;

    private SharedPreferences prefs;
    private static String UsersPrefsKey = "UsersPrefsKey";

    /**
     * The context from the first call decides which preferences are opened; contexts passed on
     * later calls are ignored.
     */
    public static UsersLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UsersLocalDataSource(context);
        }
        return INSTANCE;
    }

    private UsersLocalDataSource(@NonNull Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance reads the same
        // "ServerSharedPrefs" file, so keys written here can collide with those of any other code
        // using that name.
        prefs =  context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void getMyUser(@NonNull LoadUserCallback callback) {

    }

    @Override
    public void getUser(int userId, @NonNull LoadUserCallback callback) {

    }

    @Override
    public void getUserBadges(int userId, @NonNull LoadBadgesCallback callback) {

    }

    @Override
    public void postReportUser(int userId, String message, @NonNull ReportUserCallback callback) {

    }

    @Override
    public void getUserFollowers(int userId, @NonNull LoadUsersCallback callback) {
    }

    @Override
    public void getUserFollowing(int userId, @NonNull LoadUsersCallback callback) {
    }

    @Override
    public void postFollowUser(int userId, @NonNull FollowUserCallback callback) {

    }

    @Override
    public void postUnfollowUser(int userId, @NonNull FollowUserCallback callback) {

    }

    @Override
    public void getSuggestUsers(int offset, int limit, @NonNull LoadUsersCallback callback) {

    }

    @Override
    public void postLogout(@NonNull String device_token, LogoutUserCallback callback) {

    }
}
