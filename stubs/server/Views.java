// The small working replacement for the app's REST backend, which cannot be had: how its records are
// shown to the app, as maps whose keys are the client models' Java field names (User, Photo, Contest,
// ContestEntry, Badge...), with counts computed from the store and flags relative to the caller.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Views {

    final Store store;
    final String cdn; // base URL + "cdn/"; images are cdn + folder + "/" + size + "/" + filename

    Views(Store store, String cdn) {
        this.store = store;
        this.cdn = cdn;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    String timeAgo(long millis) {
        long s = Math.max(0, (store.now() - millis) / 1000);
        if (s < 60) return "just now";
        if (s < 3600) return (s / 60) + " minutes ago";
        if (s < 86400) return (s / 3600) + " hours ago";
        return (s / 86400) + " days ago";
    }

    String url(String folder, String size, String filename) {
        return cdn + folder + "/" + size + "/" + filename;
    }

    /** A seeded record may have no image; its URLs then name a file that is not there (404). */
    static String or(String filename) {
        return filename != null ? filename : "default.jpg";
    }

    static String name(Store.User u) {
        return (u.firstname + " " + u.lastname).trim();
    }

    // ---- users and badges

    /** null for the caller, true when the caller may follow, false when already following. */
    Boolean canFollow(Store.User u, Store.User viewer) {
        if (viewer == null || viewer.id == u.id) return null;
        return !store.isFollowing(viewer.id, u.id);
    }

    Map<String, Object> user(Store.User u, Store.User viewer) {
        if (u == null) return null;
        Map<String, Object> m = map(
                "id", u.id, "username", u.username, "firstname", u.firstname, "lastname", u.lastname,
                "email", viewer != null && viewer.id == u.id ? u.email : null,
                "total_photos", store.photoCount(u.id), "followers", store.followers(u.id),
                "following", store.following(u.id), "contest_participation", store.participations(u.id),
                "contest_winner", store.wins(u.id), "points", points(u), "contest_creator", store.contestsCreated(u.id),
                "total_votes", String.valueOf(store.votesReceived(u.id)),
                "locale", u.locale, "mobile_locale", u.locale, "gender", u.gender, "birthday", u.birthday,
                "can_follow", canFollow(u, viewer), "created_at", date(u.createdAt), "updated_at", date(u.updatedAt),
                "avatar", u.avatar, "cdn", cdn, "image_path", cdn + "users/");
        m.put("paths", map("md", url("users", "md", u.avatar), "sm", url("users", "sm", u.avatar), "xs", url("users", "xs", u.avatar)));
        return m;
    }

    // canonical, name, description, what is counted, the thresholds of the levels
    private static final String[][] BADGES = {
            {"photographer", "Photographer", "Upload photos", "photos", "1,10,50,100"},
            {"famous", "Famous", "Receive votes on your photos and entries", "votes", "10,100,500,1000"},
            {"contestant", "Contestant", "Take part in contests", "participations", "1,5,20,50"},
            {"winner", "Winner", "Win contests", "wins", "1,3,10"},
            {"organizer", "Organizer", "Create contests", "contests", "1,5,20"},
            {"popular", "Popular", "Gain followers", "followers", "5,50,500"},
    };

    int count(Store.User u, String what) {
        switch (what) {
            case "photos": return store.photoCount(u.id);
            case "votes": return store.votesReceived(u.id);
            case "participations": return store.participations(u.id);
            case "wins": return store.wins(u.id);
            case "contests": return store.contestsCreated(u.id);
            default: return store.followers(u.id);
        }
    }

    static int award(int level) {
        return level * 50;
    }

    /** The sum of the experience of every badge level reached. */
    int points(Store.User u) {
        int points = 0;
        for (String[] b : BADGES) {
            int count = count(u, b[3]), level = 0;
            for (String t : b[4].split(",")) if (count >= Integer.parseInt(t)) points += award(++level);
        }
        return points;
    }

    List<Object> badges(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < BADGES.length; i++) {
            String[] b = BADGES[i];
            String[] thresholds = b[4].split(",");
            int count = count(u, b[3]), level = 0;
            List<Object> levels = new ArrayList<>();
            for (int l = 0; l < thresholds.length; l++) {
                int t = Integer.parseInt(thresholds[l]);
                if (count >= t) level = l + 1;
                levels.add(map("id", (i + 1) * 100 + l + 1, "exp_award", award(l + 1), "level", l + 1,
                        "name", b[1] + " " + (l + 1) + " (" + t + ")"));
            }
            int next = level < thresholds.length ? Integer.parseInt(thresholds[level]) : 0;
            list.add(map("id", i + 1, "canonical", b[0], "name", b[1], "description", b[2],
                    "badge_levels", levels, "current_level", level,
                    "to_next_level", next == 0 ? 0 : next - count,
                    "percentage_to_next_level", next == 0 ? 100.0 : Math.floor(count * 1000.0 / next) / 10,
                    "paths", map("md", url("badges", "md", b[0] + ".png")),
                    "status", level > 0 ? "achieved" : "locked", "count_levels", thresholds.length));
        }
        return list;
    }

    // ---- tags and photos

    Map<String, Object> primaryTag(String canonical) {
        Store.Tag t = canonical == null ? null : store.tag(canonical);
        if (t == null) return null;
        return map("id", t.id, "canonical_name", t.canonical, "name", t.name, "status", "active",
                "created_at", date(t.createdAt), "updated_at", date(t.createdAt));
    }

    Map<String, Object> tag(Store.Tag t) {
        return map("id", t.id, "name", t.name, "canonical_name", t.canonical, "status", "active");
    }

    /** null for the owner, true when the caller may vote, false when already voted. */
    Boolean canVotePhoto(Store.Photo p, Store.User viewer) {
        if (viewer == null || viewer.id == p.userId) return null;
        return store.findVote(viewer.id, p.id, 0) == null;
    }

    Map<String, Object> photo(Store.Photo p, Store.User viewer) {
        if (p == null) return null;
        return map("id", p.id, "filename", p.filename, "hash", p.hash,
                "paths", map("xl", url("photos", "xl", p.filename), "md", url("photos", "md", p.filename), "sm", url("photos", "sm", p.filename)),
                "cdn", cdn, "user", user(store.user(p.userId), viewer), "image_path", cdn + "photos/",
                "views", p.views, "count_votes", store.photoVotes(p.id),
                "aspect_ratio", p.width != null && p.height != null && p.height > 0 ? (double) p.width / p.height : null,
                "can_vote", canVotePhoto(p, viewer), "primary_tag", primaryTag(p.tags.isEmpty() ? null : p.tags.get(0)));
    }

    // ---- contests and entries

    Map<String, Object> contest(Store.Contest c, Store.User viewer) {
        if (c == null) return null;
        boolean finished = store.isFinished(c);
        boolean joined = viewer != null && store.findEntry(c.id, viewer.id) != null;
        long left = Math.max(0, c.endDate - store.now());
        long days = (left + 86_399_999L) / 86_400_000L; // a day begun counts as a day left
        List<Object> rules = new ArrayList<>(), locations = new ArrayList<>(), prizes = new ArrayList<>(), tags = new ArrayList<>();
        for (String r : c.rules) rules.add(map("description", r));
        if (c.latitude != null) locations.add(map("latitude", c.latitude, "longitude", c.longitude, "radius", c.radius));
        for (Store.Prize p : c.prizes)
            prizes.add(map("id", p.id, "name", p.name, "position", p.position,
                    "paths", map("md", url("prizes", "md", or(p.filename)), "sm", url("prizes", "sm", or(p.filename)))));
        for (String t : c.tags) tags.add(map("tag", primaryTag(t)));
        return map("can_join", !finished && !joined, "canonical_name", Store.canonical(c.name.replace(' ', '_')),
                "contest_default_rules", rules, "contest_location", locations, "contest_prizes", prizes, "contest_tags", tags,
                "description", c.description, "end_date", date(c.endDate), "start_date", date(c.startDate),
                "filename", c.filename, "has_joined", joined, "id", c.id, "image_path", cdn + "contests/", "name", c.name,
                "paths", map("md", url("contests", "md", or(c.filename)), "lg", url("contests", "lg", or(c.filename))),
                "primary_tag", primaryTag(c.tags.isEmpty() ? null : c.tags.get(0)),
                "remaining_days", (int) days,
                "remaining_time", finished ? "Finished" : left >= 86_400_000L ? days + " days left" : (left / 3_600_000L) + " hours left",
                "status", finished ? "finish" : "active", "timezone", c.timezone,
                "total_photos", String.valueOf(store.contestEntries(c.id).size()), "total_prizes", c.prizes.size(),
                "type", c.latitude != null ? "location" : "public", "user", user(store.user(c.userId), viewer));
    }

    /** null for the entry's owner, true when the caller may vote, false when already voted. */
    Boolean canVoteEntry(Store.Entry e, Store.User viewer) {
        if (viewer == null || viewer.id == e.userId) return null;
        return store.findVote(viewer.id, 0, e.id) == null;
    }

    Map<String, Object> entry(Store.Entry e, Store.User viewer) {
        if (e == null) return null;
        return map("can_vote", canVoteEntry(e, viewer), "contest", contest(store.contest(e.contestId), viewer),
                "count_votes", store.entryVotes(e.id), "created", date(e.createdAt), "id", e.id,
                "photo", photo(store.photo(e.photoId), viewer), "user", user(store.user(e.userId), viewer));
    }

    Map<String, Object> leaderboardItem(Store.Entry e, Store.User viewer) {
        Map<String, Object> m = entry(e, viewer);
        m.put("can_vote", Boolean.TRUE.equals(m.get("can_vote")));
        m.remove("created");
        return m;
    }
}
