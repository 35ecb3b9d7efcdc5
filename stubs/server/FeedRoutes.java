// The small working replacement for the app's REST backend, which cannot be had: the news feed (the
// photos, contests and entries of the caller and of the users the caller follows) and the caller's
// notifications (votes, follows, entries, ended contests and prizes), both made from the stored
// records at each request, newest first, with cursor paging.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Views.map;

/**
 * Builds the news feed and the notification list on each request from the Store's photos,
 * contests, entries, votes and follows. Each record is wrapped as an Item that carries its time
 * and id, so that sorted() can order by time and then id, both descending, before cursor paging.
 * Feed items are limited by inFeed() to the caller and the users the caller follows. In
 * notifications(), note() marks an item read when its time is not after the user's
 * notificationsSeenAt. Asking for the first notifications page, with no "after" parameter, moves
 * notificationsSeenAt to now, and the unread count compares against that value.
 */
class FeedRoutes {

    /** An item with the time it happened, for sorting. */
    static class Item {
        final long time;
        final int order;
        final Map<String, Object> json;

        Item(long time, int order, Map<String, Object> json) {
            this.time = time;
            this.order = order;
            this.json = json;
        }
    }

    static void register(BackendServer s) {
        Store st = s.store;
        Views v = s.views;

        s.get("mobile/news/feed", true, r -> {
            Store.User me = r.user;
            List<Item> items = new ArrayList<>();
            for (Store.Photo p : st.photos) {
                if (!inFeed(st, me, p.userId)) continue;
                Store.User u = st.user(p.userId);
                String msg = Views.name(u) + " uploaded a photo";
                items.add(new Item(p.createdAt, p.id, feed(v, "Photo", "photo-" + p.id, p.userId, 0, p.id, p.createdAt,
                        v.url("photos", "md", p.filename), msg, map("photo", v.photo(p, me), "user", v.user(u, me),
                                "can_vote", v.canVotePhoto(p, me), "count_votes", st.photoVotes(p.id), "id", p.id))));
            }
            for (Store.Contest c : st.contests) {
                if (!inFeed(st, me, c.userId)) continue;
                Store.User u = st.user(c.userId);
                String msg = Views.name(u) + " created the contest " + c.name;
                items.add(new Item(c.createdAt, c.id, feed(v, "Contest", "contest-" + c.id, c.userId, c.id, c.id, c.createdAt,
                        v.url("contests", "md", Views.or(c.filename)), msg,
                        map("contest", v.contest(c, me), "user", v.user(u, me), "id", c.id))));
            }
            for (Store.Entry e : st.entries) {
                if (!inFeed(st, me, e.userId)) continue;
                Store.User u = st.user(e.userId);
                Store.Contest c = st.contest(e.contestId);
                Store.Photo p = st.photo(e.photoId);
                String msg = Views.name(u) + " joined the contest " + c.name;
                items.add(new Item(e.createdAt, e.id, feed(v, "ContestEntry", "entry-" + e.id, e.userId, c.id, e.id, e.createdAt,
                        v.url("photos", "md", p.filename), msg, map("photo", v.photo(p, me), "contest", v.contest(c, me),
                                "user", v.user(u, me), "can_vote", v.canVoteEntry(e, me), "count_votes", st.entryVotes(e.id), "id", e.id))));
            }
            return BackendServer.cursorPage(sorted(items), r, 10);
        });

        s.get("mobile/notifications", true, r -> {
            List<Item> items = notifications(st, v, r.user);
            Map<String, Object> page = BackendServer.cursorPage(sorted(items), r, 10);
            if (r.s("after") == null || r.s("after").isEmpty()) r.user.notificationsSeenAt = st.now();
            return page;
        });

        s.get("mobile/count/unread/notifications", true, r -> {
            int unread = 0;
            for (Item i : notifications(st, v, r.user)) if (i.time > r.user.notificationsSeenAt) unread++;
            return map("success", true, "count", unread);
        });
    }

    static boolean inFeed(Store st, Store.User me, int userId) {
        return userId == me.id || st.isFollowing(me.id, userId);
    }

    static List<Object> sorted(List<Item> items) {
        items.sort(Comparator.comparingLong((Item i) -> -i.time).thenComparingInt(i -> -i.order));
        List<Object> out = new ArrayList<>();
        for (Item i : items) out.add(i.json);
        return out;
    }

    static Map<String, Object> feed(Views v, String table, String id, int userId, int contestId, int foreignKey, long time,
                                    String media, String msg, Map<String, Object> object) {
        return map("id", id, "user_id", userId, "contest_id", contestId, "foreign_key", foreignKey,
                "created_at", Views.date(time), "updated_at", Views.date(time), "table", table,
                "data", map("msg", msg, "createdAt", v.timeAgo(time), "object", object, "message", msg),
                "media", media, "active", true, "comments", new ArrayList<>());
    }

    static List<Item> notifications(Store st, Views v, Store.User me) {
        List<Item> items = new ArrayList<>();
        for (Store.Vote vote : st.votes) {
            if (vote.userId == me.id) continue;
            Store.User actor = st.user(vote.userId);
            if (vote.photoId != 0) {
                Store.Photo p = st.photo(vote.photoId);
                if (p == null || p.userId != me.id) continue;
                items.add(note(st, v, me, "photo_vote", "vote-" + vote.id, vote.id, actor, vote.createdAt, p, null, null,
                        Views.name(actor) + " voted for your photo"));
            } else {
                Store.Entry e = st.entry(vote.entryId);
                if (e == null || e.userId != me.id) continue;
                Store.Contest c = st.contest(e.contestId);
                items.add(note(st, v, me, "contest_photo_vote", "vote-" + vote.id, vote.id, actor, vote.createdAt,
                        st.photo(e.photoId), c, e, Views.name(actor) + " voted for your entry in " + c.name));
            }
        }
        for (Store.Follow f : st.follows) {
            if (f.followedId != me.id) continue;
            Store.User actor = st.user(f.followerId);
            items.add(note(st, v, me, "user_follow", "follow-" + f.id, f.id, actor, f.createdAt, null, null, null,
                    Views.name(actor) + " started following you"));
        }
        for (Store.Entry e : st.entries) {
            Store.Contest c = st.contest(e.contestId);
            if (c.userId != me.id || e.userId == me.id) continue;
            Store.User actor = st.user(e.userId);
            items.add(note(st, v, me, "contest_entry", "entry-" + e.id, e.id, actor, e.createdAt, st.photo(e.photoId), c, e,
                    Views.name(actor) + " joined your contest " + c.name));
        }
        for (Store.Contest c : st.contests) {
            if (!st.isFinished(c)) continue;
            Store.Entry mine = st.findEntry(c.id, me.id);
            if (c.userId == me.id || mine != null)
                items.add(note(st, v, me, "contest_ended", "ended-" + c.id, c.id, st.user(c.userId), c.endDate, null, c, null,
                        "The contest " + c.name + " has ended"));
            List<Store.Entry> winners = st.winners(c);
            if (mine != null && winners.contains(mine))
                items.add(note(st, v, me, "contest_winner_prize", "prize-" + c.id, c.id, st.user(c.userId), c.endDate,
                        st.photo(mine.photoId), c, mine, "You won place " + (winners.indexOf(mine) + 1) + " in " + c.name));
        }
        return items;
    }

    static Item note(Store st, Views v, Store.User me, String type, String id, int foreignKey, Store.User actor, long time,
                     Store.Photo photo, Store.Contest contest, Store.Entry entry, String msg) {
        boolean read = time <= me.notificationsSeenAt;
        String preview = photo != null ? v.url("photos", "sm", photo.filename)
                : contest != null ? v.url("contests", "md", Views.or(contest.filename)) : null;
        Map<String, Object> object = map("user", v.user(actor, me), "photo", v.photo(photo, me),
                "contest", v.contest(contest, me), "contest_entry", v.entry(entry, me));
        Map<String, Object> data = map("cdn", v.cdn, "filename", photo != null ? photo.filename : contest != null ? contest.filename : null,
                "link", type + "/" + foreignKey, "userAvatar", v.url("users", "sm", actor.avatar),
                "contestId", contest != null ? contest.id : 0, "photoId", photo != null ? photo.id : 0,
                "msg", msg, "read", read, "object", object, "description", msg, "timeAgo", v.timeAgo(time), "preview", preview);
        return new Item(time, foreignKey, map("id", id, "user_id", me.id, "foreign_key", foreignKey, "action_user_id", actor.id,
                "is_read", read, "is_push", me.pushPreferences.getOrDefault(type, true), "is_email", me.receiveEmail, "is_web", true,
                "is_active", true, "data", data, "viewed_at", read ? Views.date(me.notificationsSeenAt) : null,
                "updated_at", Views.date(time), "created_at", Views.date(time), "table", type,
                "notification_type_canonical", type, "time_stamp", String.valueOf(time / 1000)));
    }
}
