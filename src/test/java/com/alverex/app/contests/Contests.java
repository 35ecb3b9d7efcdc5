package com.alverex.app.contests;

import java.util.List;

import static com.alverex.app.Backend.server;
import server.Store;

/** Test support for the contest screens: seeding. */
public final class Contests {

    /** A running contest (a week left) by the given user. */
    public static Store.Contest running(Store.User owner, String name) {
        synchronized (server.store) {
            // Ends a week after the store's clock: 7 * 86,400,000 = 604,800,000 ms.
            return server.store.createContest(owner.id, name, name + " description", server.store.now() + 7 * 86_400_000L, List.of("contest"));
        }
    }

    /** An entry of a new photo of the user. */
    public static Store.Entry enter(Store.Contest c, Store.User user) {
        synchronized (server.store) {
            // The file name is made from the user id.
            Store.Photo p = server.store.createPhoto(user.id, "photo" + user.id + ".jpg");
            return server.store.createEntry(c.id, p.id, user.id, null, null);
        }
    }

    public static String extra(Store.Contest c) {
        // The name goes into the JSON unescaped, so it must hold no quote or backslash.
        return "{\"id\":" + c.id + ",\"name\":\"" + c.name + "\"}";
    }
}
