// The small working replacement for the app's REST backend, which cannot be had: its in-memory state
// (plain public lists of simple records) and the operations that change it, shared by the endpoints
// and by tests that seed or inspect the state directly. Callers hold the Store's lock (BackendServer
// does so around every request); tests seed before the app runs.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class User {
        public int id;
        public String username, email, password, firstname, lastname;
        public String gender = "other";
        public String birthday; // yyyy-MM-dd'T'HH:mm:ss
        public String facebookToken;
        public String avatar = "default.jpg"; // file name in the "users" folder
        public String locale = "en_US";
        public long createdAt, updatedAt, notificationsSeenAt;
        public boolean receivePush = true, receiveEmail = true;
        public final Map<String, Boolean> pushPreferences = new LinkedHashMap<>();
    }

    public static class Photo {
        public int id, userId, views;
        public String filename, hash, mimeType;
        public Integer width, height;
        public Double lat, lng;
        public long createdAt;
        public final List<String> tags = new ArrayList<>(); // canonical names; the first is the primary tag
        public final Map<String, String> meta = new LinkedHashMap<>();
    }

    public static class Tag {
        public int id;
        public String name, canonical;
        public long createdAt;
    }

    public static class Prize {
        public int id, position;
        public String name, filename; // filename in the "prizes" folder
    }

    public static class Contest {
        public int id, userId;
        public String name, description, filename, timezone;
        public long createdAt, startDate, endDate;
        public final List<String> tags = new ArrayList<>();
        public final List<Prize> prizes = new ArrayList<>();
        public final List<String> rules = new ArrayList<>();
        public Double latitude, longitude, radius; // radius in metres; null when the contest has no place
        public String area;
    }

    public static class Entry {
        public int id, contestId, photoId, userId;
        public Double lat, lng;
        public long createdAt;
    }

    public static class Vote {
        public int id, userId, photoId, entryId; // one of photoId / entryId is 0
        public long createdAt;
    }

    public static class Follow {
        public int id, followerId, followedId;
        public long createdAt;
    }

    public static class Report {
        public int id, userId, targetId;
        public String kind, message; // kind: "user", "photo", "contest"
        public long createdAt;
    }

    public static class Device {
        public int userId;
        public String deviceId, platform, locale;
        public long createdAt;
    }

    public static class Session {
        public int userId;
        public String accessToken, refreshToken;
        public long expiresAt;
    }

    public static class PasswordReset {
        public int userId;
        public String code;
        public long createdAt;
    }

    public static final List<String> DEFAULT_RULES = List.of(
            "One photo per participant.",
            "The photo must be your own.",
            "Voting closes at the end date; the entries with the most votes win.");
    public static final List<String> PUSH_TYPES = List.of(
            "photo_vote", "user_follow", "contest_entry", "contest_photo_vote", "contest_winner_prize", "contest_ended");

    public final List<User> users = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final List<Contest> contests = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    public final List<Vote> votes = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    public final List<PasswordReset> passwordResets = new ArrayList<>();
    /** Uploaded files by "folder/filename". */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Pre-signed uploads not yet received: "folder/filename" -> signature. */
    public final Map<String, String> pendingUploads = new HashMap<>();

    public String mobileVersion;
    public boolean refuseRefresh;
    public long accessTokenLifetimeMs = 60 * 60 * 1000L;
    private int nextId = 1;

    public long now() {
        return System.currentTimeMillis();
    }

    private int id() {
        return nextId++;
    }

    /** Empties the records, as on a new server; ids go on counting, and stored files stay. */
    public void clear() {
        for (List<?> records : List.of(users, photos, tags, contests, entries, votes, follows, reports, devices, sessions, passwordResets)) {
            records.clear();
        }
    }

    // ---- lookups

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** By username or email, ignoring case. */
    public User userByLogin(String login) {
        for (User u : users)
            if (u.username.equalsIgnoreCase(login) || (u.email != null && u.email.equalsIgnoreCase(login))) return u;
        return null;
    }

    public Photo photo(int id) {
        for (Photo p : photos) if (p.id == id) return p;
        return null;
    }

    public Contest contest(int id) {
        for (Contest c : contests) if (c.id == id) return c;
        return null;
    }

    public Entry entry(int id) {
        for (Entry e : entries) if (e.id == id) return e;
        return null;
    }

    public Tag tag(String canonical) {
        for (Tag t : tags) if (t.canonical.equals(canonical)) return t;
        return null;
    }

    public Session session(String accessToken) {
        for (Session s : sessions) if (s.accessToken.equals(accessToken)) return s;
        return null;
    }

    // ---- accounts and tokens

    public User createUser(String username, String email, String password, String firstname, String lastname) {
        User u = new User();
        u.id = id();
        u.username = username;
        u.email = email;
        u.password = password;
        u.firstname = firstname;
        u.lastname = lastname;
        u.createdAt = u.updatedAt = now();
        for (String t : PUSH_TYPES) u.pushPreferences.put(t, true);
        users.add(u);
        return u;
    }

    public Session createSession(int userId) {
        Session s = new Session();
        s.userId = userId;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.expiresAt = now() + accessTokenLifetimeMs;
        sessions.add(s);
        return s;
    }

    /**
     * Trades a refresh token for a new session; null when the token is unknown or refresh is refused.
     * The refresh token is spent, but its access token stays valid until it expires: when several
     * calls get a 401 at once, each refreshes in turn, and the earlier ones repeat with the token an
     * earlier refresh gave.
     */
    public Session refresh(String refreshToken) {
        if (refuseRefresh || refreshToken == null) return null;
        for (Session s : sessions)
            if (refreshToken.equals(s.refreshToken)) {
                s.refreshToken = null;
                return createSession(s.userId);
            }
        return null;
    }

    /** Every access token issued so far stops working (answers 401); refresh tokens still work. */
    public void expireAccessTokens() {
        for (Session s : sessions) s.expiresAt = 0;
    }

    /** From now on the refresh endpoint refuses every refresh token (403). */
    public void refuseRefreshTokens() {
        refuseRefresh = true;
    }

    // ---- follows

    public boolean isFollowing(int followerId, int followedId) {
        for (Follow f : follows) if (f.followerId == followerId && f.followedId == followedId) return true;
        return false;
    }

    public Follow follow(int followerId, int followedId) {
        Follow f = new Follow();
        f.id = id();
        f.followerId = followerId;
        f.followedId = followedId;
        f.createdAt = now();
        follows.add(f);
        return f;
    }

    public boolean unfollow(int followerId, int followedId) {
        return follows.removeIf(f -> f.followerId == followerId && f.followedId == followedId);
    }

    // ---- photos and tags

    public Photo createPhoto(int userId, String filename) {
        Photo p = new Photo();
        p.id = id();
        p.userId = userId;
        p.filename = filename;
        p.mimeType = "image/jpeg";
        p.createdAt = now();
        photos.add(p);
        return p;
    }

    public static String canonical(String name) {
        return name.trim().replaceFirst("^#+", "").toLowerCase().replaceAll("[^\\p{L}\\p{N}_]", "");
    }

    /** The tag with this name, made on first use. */
    public Tag tagFor(String name) {
        String canonical = canonical(name);
        Tag t = tag(canonical);
        if (t == null) {
            t = new Tag();
            t.id = id();
            t.name = name.trim().replaceFirst("^#+", "");
            t.canonical = canonical;
            t.createdAt = now();
            tags.add(t);
        }
        return t;
    }

    /** Adds the tags to the photo, keeping those it has; empty names are skipped. */
    public void tagPhoto(Photo p, List<String> names) {
        for (String n : names) {
            if (canonical(n).isEmpty()) continue;
            Tag t = tagFor(n);
            if (!p.tags.contains(t.canonical)) p.tags.add(t.canonical);
        }
    }

    /** Removes the photo with its entries and every vote on them. */
    public void deletePhoto(Photo p) {
        photos.remove(p);
        for (Entry e : new ArrayList<>(entries)) if (e.photoId == p.id) deleteEntry(e);
        votes.removeIf(v -> v.photoId == p.id);
        files.remove("photos/" + p.filename);
    }

    // ---- votes

    public Vote findVote(int userId, int photoId, int entryId) {
        for (Vote v : votes)
            if (v.userId == userId && v.photoId == photoId && v.entryId == entryId) return v;
        return null;
    }

    /** A vote on a photo (entryId 0) or on a contest entry (photoId 0). */
    public Vote vote(int userId, int photoId, int entryId) {
        Vote v = new Vote();
        v.id = id();
        v.userId = userId;
        v.photoId = photoId;
        v.entryId = entryId;
        v.createdAt = now();
        votes.add(v);
        return v;
    }

    public boolean unvote(int userId, int photoId, int entryId) {
        return votes.removeIf(v -> v.userId == userId && v.photoId == photoId && v.entryId == entryId);
    }

    public int photoVotes(int photoId) {
        int n = 0;
        for (Vote v : votes) if (v.photoId == photoId && photoId != 0) n++;
        return n;
    }

    public int entryVotes(int entryId) {
        int n = 0;
        for (Vote v : votes) if (v.entryId == entryId && entryId != 0) n++;
        return n;
    }

    // ---- contests and entries

    public Contest createContest(int userId, String name, String description, long endDate, List<String> tagNames) {
        Contest c = new Contest();
        c.id = id();
        c.userId = userId;
        c.name = name;
        c.description = description;
        c.timezone = java.util.TimeZone.getDefault().getID();
        c.createdAt = c.startDate = now();
        c.endDate = endDate;
        c.rules.addAll(DEFAULT_RULES);
        contests.add(c);
        setContestTags(c, tagNames);
        return c;
    }

    public void setContestTags(Contest c, List<String> tagNames) {
        c.tags.clear();
        for (String n : tagNames) {
            if (canonical(n).isEmpty()) continue;
            Tag t = tagFor(n);
            if (!c.tags.contains(t.canonical)) c.tags.add(t.canonical);
        }
    }

    public Prize addPrize(Contest c, String name, int position, String filename) {
        Prize p = new Prize();
        p.id = id();
        p.name = name;
        p.position = position;
        p.filename = filename;
        c.prizes.add(p);
        return p;
    }

    public boolean isFinished(Contest c) {
        return c.endDate <= now();
    }

    public Entry findEntry(int contestId, int userId) {
        for (Entry e : entries) if (e.contestId == contestId && e.userId == userId) return e;
        return null;
    }

    public Entry createEntry(int contestId, int photoId, int userId, Double lat, Double lng) {
        Entry e = new Entry();
        e.id = id();
        e.contestId = contestId;
        e.photoId = photoId;
        e.userId = userId;
        e.lat = lat;
        e.lng = lng;
        e.createdAt = now();
        entries.add(e);
        return e;
    }

    public void deleteEntry(Entry e) {
        entries.remove(e);
        votes.removeIf(v -> v.entryId == e.id);
    }

    public List<Entry> contestEntries(int contestId) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) if (e.contestId == contestId) list.add(e);
        return list;
    }

    /** All entries, most votes first (earlier entry first on a tie). */
    public List<Entry> leaderboard(Contest c) {
        List<Entry> list = contestEntries(c.id);
        list.sort(Comparator.comparingInt((Entry e) -> -entryVotes(e.id)).thenComparingLong(e -> e.createdAt));
        return list;
    }

    /** Once the contest has ended: the leading entries with votes, one per prize (at least one). */
    public List<Entry> winners(Contest c) {
        List<Entry> list = new ArrayList<>();
        if (!isFinished(c)) return list;
        int places = Math.max(1, c.prizes.size());
        for (Entry e : leaderboard(c)) {
            if (list.size() == places || entryVotes(e.id) == 0) break;
            list.add(e);
        }
        return list;
    }

    // ---- a user's counts

    public int photoCount(int userId) {
        int n = 0;
        for (Photo p : photos) if (p.userId == userId) n++;
        return n;
    }

    public int followers(int userId) {
        int n = 0;
        for (Follow f : follows) if (f.followedId == userId) n++;
        return n;
    }

    public int following(int userId) {
        int n = 0;
        for (Follow f : follows) if (f.followerId == userId) n++;
        return n;
    }

    /** Votes on the user's photos and on the user's contest entries. */
    public int votesReceived(int userId) {
        int n = 0;
        for (Vote v : votes) {
            if (v.photoId != 0) {
                Photo p = photo(v.photoId);
                if (p != null && p.userId == userId) n++;
            } else {
                Entry e = entry(v.entryId);
                if (e != null && e.userId == userId) n++;
            }
        }
        return n;
    }

    public int participations(int userId) {
        int n = 0;
        for (Entry e : entries) if (e.userId == userId) n++;
        return n;
    }

    public int contestsCreated(int userId) {
        int n = 0;
        for (Contest c : contests) if (c.userId == userId) n++;
        return n;
    }

    public int wins(int userId) {
        int n = 0;
        for (Contest c : contests)
            for (Entry e : winners(c)) if (e.userId == userId) n++;
        return n;
    }
}
