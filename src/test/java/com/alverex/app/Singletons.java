package com.alverex.app;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test support: the app's repositories and data sources are singletons that keep the first
 * context they are given; a test's activities are new, so each test starts them anew.
 */
public final class Singletons {

    private static final String[] CLASSES = {
            "data.users.source.remote.UsersRemoteDataSource", "data.users.source.local.UsersLocalDataSource",
            "data.users.source.UsersRepository", "data.newsfeed.source.NewsFeedRepository",
            "data.newsfeed.source.remote.NewsFeedRemoteDataSource", "data.newsfeed.source.local.NewsFeedLocalDataSource",
            "data.search.source.remote.SearchRemoteDataSource", "data.search.source.SearchRepository",
            "data.search.source.local.SearchLocalDataSource", "data.notifications.source.NotificationsRepository",
            "data.notifications.source.remote.NotificationsRemoteDataSource",
            "data.notifications.source.local.NotificationsLocalDataSource", "data.device.DeviceManager",
            "data.photos.source.PhotosRepository", "data.photos.source.remote.PhotosRemoteDataSource",
            "data.contests.source.remote.ContestsRemoteDataSource", "data.contests.source.local.ContestsLocalDataSource",
            "data.contests.source.ContestsRepository", "models.top_photos.TopPhotosDataSource",
            "models.top_users.TopUsersDataSource"};

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            for (Field f : Class.forName("com.alverex.app." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getName().equals("INSTANCE")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
