package com.alverex.app.contests;

import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;

import java.lang.reflect.Field;
import java.util.List;

import static com.alverex.app.Backend.server;
import server.Store;

/** Test support for the contest screens: fresh data sources for this test's context, and seeding. */
public final class Contests {

    /** The data sources keep the context of the first screen that made them: drop them between tests. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{ContestsRepository.class, ContestsRemoteDataSource.class,
                ContestsLocalDataSource.class, PhotosRepository.class, PhotosRemoteDataSource.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A running contest (a week left) by the given user. */
    public static Store.Contest running(Store.User owner, String name) {
        synchronized (server.store) {
            return server.store.createContest(owner.id, name, name + " description", server.store.now() + 7 * 86_400_000L, List.of("contest"));
        }
    }

    /** An entry of a new photo of the user. */
    public static Store.Entry enter(Store.Contest c, Store.User user) {
        synchronized (server.store) {
            Store.Photo p = server.store.createPhoto(user.id, "photo" + user.id + ".jpg");
            return server.store.createEntry(c.id, p.id, user.id, null, null);
        }
    }

    public static String extra(Store.Contest c) {
        return "{\"id\":" + c.id + ",\"name\":\"" + c.name + "\"}";
    }
}
