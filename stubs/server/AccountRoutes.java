// The small working replacement for the app's REST backend, which cannot be had: accounts, tokens,
// version, profiles, follows, user reports, devices, logout, badges, notification preferences,
// the pre-signed upload URL and the avatar, suggested and top users.
package server;

import server.BackendServer.ApiException;
import server.BackendServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Views.map;

class AccountRoutes {

    static final Map<String, String> PUSH_LABELS = Map.of(
            "photo_vote", "Votes on my photos", "user_follow", "New followers",
            "contest_entry", "Entries in my contests", "contest_photo_vote", "Votes on my contest entries",
            "contest_winner_prize", "Contest prizes I win", "contest_ended", "Contests that end");

    static void register(BackendServer s) {
        Store st = s.store;
        Views v = s.views;

        s.get("authentication/mobile/version", false, r -> map("android", st.mobileVersion));

        s.post("authentication/users/tokens", false, r -> {
            String fb = r.s("_facebookToken");
            Store.User u;
            if (fb != null && !fb.isEmpty()) {
                u = null;
                for (Store.User x : st.users) if (fb.equals(x.facebookToken)) u = x;
                if (u == null) {
                    String name = "facebook" + (st.users.size() + 1);
                    while (st.userByLogin(name) != null) name += "_";
                    u = st.createUser(name, null, null, "Facebook", "User");
                    u.facebookToken = fb;
                }
            } else {
                String login = r.s("_username"), password = r.s("_password");
                u = login == null || login.isEmpty() ? null : st.userByLogin(login.trim());
                // 400, not 401: a 401 would send the client into its token refresh.
                if (u == null || u.password == null || !u.password.equals(password))
                    throw new ApiException(400, "Wrong username or password");
            }
            Store.Session session = st.createSession(u.id);
            return map("access_token", session.accessToken, "refresh_token", session.refreshToken);
        });

        // Never 401 here: the client's interceptor would refresh again, without end.
        s.get("authentication/refresh/token", false, r -> {
            Store.Session session = st.refresh(r.s("refresh_token"));
            if (session == null) throw new ApiException(403, "Your session has expired, please log in again");
            return map("access_token", session.accessToken, "refresh_token", session.refreshToken);
        });

        s.post("authentication/forgots/passwords", false, r -> {
            String login = r.s("_username");
            Store.User u = login == null || login.trim().isEmpty() ? null : st.userByLogin(login.trim());
            if (u == null) throw new ApiException(404, "No account found with this username or email");
            Store.PasswordReset reset = new Store.PasswordReset();
            reset.userId = u.id;
            reset.code = UUID.randomUUID().toString();
            reset.createdAt = st.now();
            st.passwordResets.add(reset);
            return map("success", true, "message", "We have sent you an email to reset your password");
        });

        s.post("authentication/registers", false, r -> {
            ApiException error = new ApiException(400, "");
            for (String f : new String[]{"email", "username", "password", "firstname", "lastname", "birthday"})
                if (blank(r.s(f))) error.field(f, "This field is required");
            checkUsername(st, r.s("username"), null, error);
            checkEmail(st, r.s("email"), null, error);
            if (!blank(r.s("password")) && !r.s("password").equals(r.s("plainPassword")))
                error.field("password", "The passwords do not match");
            String birthday = birthday(r.s("birthday"), error);
            fail(error);
            Store.User u = st.createUser(r.s("username").trim(), r.s("email").trim(), r.s("password"),
                    r.s("firstname").trim(), r.s("lastname").trim());
            u.birthday = birthday;
            if (r.s("gender") != null && List.of("male", "female", "other").contains(r.s("gender"))) u.gender = r.s("gender");
            if (r.s("mobile_locale") != null) u.locale = r.s("mobile_locale");
            return new BackendServer.Raw(map("success", true));
        });

        s.get("mobile/user/profile", true, r -> {
            Integer id = r.optInt("id");
            Store.User u = id == null ? r.user : st.user(id);
            if (u == null) throw new ApiException(404, "User not found");
            return map("user", v.user(u, r.user), "email", u == r.user ? u.email : null);
        });

        s.post("mobile/users/profiles", true, r -> {
            Store.User u = r.user;
            ApiException error = new ApiException(400, "");
            for (String f : new String[]{"username", "email", "firstname", "lastname"})
                if (r.s(f) != null && r.s(f).trim().isEmpty()) error.field(f, "This field is required");
            checkUsername(st, r.s("username"), u, error);
            checkEmail(st, r.s("email"), u, error);
            String gender = r.s("gender");
            if (gender != null && !List.of("male", "female", "other").contains(gender))
                error.field("gender", "Choose male, female or other");
            String birthday = r.s("birthday") == null ? u.birthday : birthday(r.s("birthday"), error);
            fail(error);
            if (r.s("username") != null) u.username = r.s("username").trim();
            if (r.s("email") != null) u.email = r.s("email").trim();
            if (r.s("firstname") != null) u.firstname = r.s("firstname").trim();
            if (r.s("lastname") != null) u.lastname = r.s("lastname").trim();
            if (gender != null) u.gender = gender;
            u.birthday = birthday;
            u.updatedAt = st.now();
            return map("user", v.user(u, u), "email", u.email);
        });

        s.post("mobile/news/devices", true, r -> {
            String deviceId = r.required("deviceId");
            st.devices.removeIf(d -> d.deviceId.equals(deviceId));
            Store.Device d = new Store.Device();
            d.userId = r.user.id;
            d.deviceId = deviceId;
            d.platform = r.s("devicePlatform");
            d.locale = r.s("deviceLocale");
            d.createdAt = st.now();
            st.devices.add(d);
            return map("message", "Device registered", "success", true);
        });

        s.post("mobile/logouts", true, r -> {
            String deviceId = r.s("deviceId");
            if (deviceId != null && !deviceId.isEmpty()) st.devices.removeIf(d -> d.deviceId.equals(deviceId));
            st.sessions.remove(r.session);
            return map("message", "Logged out", "success", true);
        });

        s.post("mobile/users/follows", true, r -> {
            Store.User other = st.user(r.i("userId"));
            if (other == null) throw new ApiException(404, "User not found");
            if (other.id == r.user.id) throw new ApiException(400, "You cannot follow yourself");
            String state = r.required("state");
            if (state.equals("follow")) {
                if (!st.isFollowing(r.user.id, other.id)) st.follow(r.user.id, other.id);
            } else if (state.equals("unfollow")) {
                st.unfollow(r.user.id, other.id);
            } else throw new ApiException(400, "Unknown state: " + state);
            return map("success", true);
        });

        s.get("mobile/list/followers", true, r -> members(st, v, r, true));
        s.get("mobile/list/following", true, r -> members(st, v, r, false));

        s.post("mobile/reports/users", true, r -> {
            Store.User other = st.user(r.i("userId"));
            if (other == null) throw new ApiException(404, "User not found");
            report(st, r, "user", other.id);
            return map("title", "Report sent", "message", "Thank you, we will look into this user", "success", true);
        });

        s.get("mobile/user/badges", true, r -> {
            Integer id = r.optInt("userId");
            Store.User u = id == null || id == 0 ? r.user : st.user(id);
            if (u == null) throw new ApiException(404, "User not found");
            return map("success", true, "results", v.badges(u));
        });

        s.get("mobile/pre/signed/url", true, r -> {
            String folder = r.required("path");
            if (!List.of("photos", "users", "contests").contains(folder)) throw new ApiException(400, "Unknown upload folder: " + folder);
            String filename = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            String signature = UUID.randomUUID().toString().replace("-", "");
            st.pendingUploads.put(folder + "/" + filename, signature);
            return map("success", true, "url", s.getBaseUrl() + "uploads/" + folder + "/" + filename + "?signature=" + signature,
                    "filename", filename);
        });

        s.post("mobile/uploads/users/photos", true, r -> {
            String filename = uploaded(st, "users", r.required("filename"));
            r.user.avatar = filename;
            r.user.updatedAt = st.now();
            return map("success", true, "response", v.user(r.user, r.user));
        });

        s.get("mobile/user/notification/custom/push/preference", true, r -> {
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : r.user.pushPreferences.entrySet())
                result.add(map("canonicalName", e.getKey(), "label", PUSH_LABELS.get(e.getKey()), "pushEnabled", e.getValue()));
            return map("result", result);
        });

        s.get("mobile/user/notification/preference", true, r -> map("result", preferences(r.user)));

        s.post("mobile/users/notifications/customs/pushes/preferences", true, r -> {
            if (r.json == null || !r.json.has("preferences")) throw new ApiException(400, "Missing preferences");
            for (Map.Entry<String, com.google.gson.JsonElement> e : r.json.getAsJsonObject("preferences").entrySet()) {
                if (!r.user.pushPreferences.containsKey(e.getKey())) throw new ApiException(400, "Unknown preference: " + e.getKey());
                r.user.pushPreferences.put(e.getKey(), e.getValue().getAsBoolean());
            }
            return map("message", "Preferences saved", "success", true);
        });

        s.post("mobile/users/notifications/preferences", true, r -> {
            if (r.json == null || !r.json.has("userNotificationPreference")) throw new ApiException(400, "Missing preferences");
            com.google.gson.JsonObject p = r.json.getAsJsonObject("userNotificationPreference");
            if (p.has("receivePush")) r.user.receivePush = p.get("receivePush").getAsBoolean();
            if (p.has("receiveEmail")) r.user.receiveEmail = p.get("receiveEmail").getAsBoolean();
            return map("result", preferences(r.user));
        });

        s.get("mobile/suggest/followers", true, r -> {
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : st.users) if (u.id != r.user.id && !st.isFollowing(r.user.id, u.id)) list.add(u);
            list.sort(Comparator.comparingInt((Store.User u) -> -st.followers(u.id)).thenComparingInt(u -> -st.votesReceived(u.id)));
            List<Object> out = new ArrayList<>();
            for (Object u : BackendServer.offsetPage(list, r, 20)) out.add(v.user((Store.User) u, r.user));
            return out;
        });

        s.get("mobile/top/users", true, r -> {
            List<Store.User> list = new ArrayList<>(st.users);
            list.sort(Comparator.comparingInt((Store.User u) -> -st.votesReceived(u.id)).thenComparingInt(u -> u.id));
            List<Object> out = new ArrayList<>();
            for (Store.User u : list.subList(0, Math.min(100, list.size()))) out.add(v.user(u, r.user));
            return out;
        });
    }

    static Map<String, Object> preferences(Store.User u) {
        return map("id", u.id, "receive_push", u.receivePush, "receive_email", u.receiveEmail);
    }

    static Map<String, Object> members(Store st, Views v, Req r, boolean followers) throws ApiException {
        int userId = r.i("userId");
        if (st.user(userId) == null) throw new ApiException(404, "User not found");
        List<Store.Follow> follows = new ArrayList<>();
        for (Store.Follow f : st.follows) if ((followers ? f.followedId : f.followerId) == userId) follows.add(f);
        follows.sort(Comparator.comparingLong((Store.Follow f) -> -f.createdAt).thenComparingInt(f -> -f.id));
        List<Object> results = new ArrayList<>();
        for (Store.Follow f : follows) results.add(map("user", v.user(st.user(followers ? f.followerId : f.followedId), r.user)));
        return BackendServer.cursorPage(results, r, 10);
    }

    static void report(Store st, Req r, String kind, int targetId) {
        Store.Report rep = new Store.Report();
        rep.id = st.reports.size() + 1;
        rep.userId = r.user.id;
        rep.kind = kind;
        rep.targetId = targetId;
        rep.message = r.s("message");
        rep.createdAt = st.now();
        st.reports.add(rep);
    }

    /** The file name, once its pre-signed upload to the folder has arrived. */
    static String uploaded(Store st, String folder, String filename) throws ApiException {
        if (!st.files.containsKey(folder + "/" + filename)) throw new ApiException(400, "The file has not been uploaded");
        return filename;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void checkUsername(Store st, String username, Store.User self, ApiException error) {
        if (blank(username)) return;
        Store.User other = st.userByLogin(username.trim());
        if (other != null && other != self && other.username.equalsIgnoreCase(username.trim()))
            error.field("username", "This username is already taken");
    }

    static void checkEmail(Store st, String email, Store.User self, ApiException error) {
        if (blank(email)) return;
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error.field("email", "This is not a valid email address");
            return;
        }
        for (Store.User u : st.users)
            if (u != self && u.email != null && u.email.equalsIgnoreCase(email.trim()))
                error.field("email", "This email is already registered");
    }

    /** dd-MM-yyyy as the app sends it, stored as yyyy-MM-dd'T'00:00:00 as the app reads it. */
    static String birthday(String value, ApiException error) {
        if (blank(value)) return null;
        try {
            SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(in.parse(value.trim()));
        } catch (ParseException e) {
            error.field("birthday", "Use the form dd-MM-yyyy");
            return null;
        }
    }

    /** Throws the collected field errors, with the first of them as the message. */
    static void fail(ApiException error) throws ApiException {
        if (error.fields.isEmpty()) return;
        ApiException e = new ApiException(400, error.fields.values().iterator().next());
        e.fields.putAll(error.fields);
        throw e;
    }
}
