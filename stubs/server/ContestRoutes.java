// The small working replacement for the app's REST backend, which cannot be had: contests (create,
// edit, featured, search, nearest), entries (join, leave, by contest, by id), winners and leaderboard
// from the entry votes, a user's contests and participations, contest reports.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer.ApiException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import static server.Views.map;

/**
 * Registers GET and POST handlers on the given BackendServer that read and change its shared Store
 * and shape replies through Views. Lookups by id go through contest(), which turns a missing
 * contest into a 404 ApiException, while str() and num() read trimmed JSON fields and treat blank
 * ones as absent. The edit route parses the end date as dd-MM-yyyy in the sent or default time
 * zone and stores the radius in metres. The join route compares the caller's haversine distance
 * from km() with that radius, and list routes page by cursor or by offset through BackendServer
 * helpers.
 */
class ContestRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        Views v = s.views;

        s.get("mobile/contest", true, r -> map("success", true, "results", v.contest(contest(st, r.i("contestId")), r.user)));

        s.get("mobile/user/contests", true, r -> {
            int userId = r.i("userId");
            List<Object> results = new ArrayList<>();
            for (int i = st.contests.size() - 1; i >= 0; i--)
                if (st.contests.get(i).userId == userId) results.add(v.contest(st.contests.get(i), r.user));
            return BackendServer.cursorPage(results, r, 10);
        });

        s.get("mobile/user/contest/entries", true, r -> {
            int userId = r.i("userId");
            List<Object> results = new ArrayList<>();
            for (int i = st.entries.size() - 1; i >= 0; i--)
                if (st.entries.get(i).userId == userId)
                    results.add(map("contest", v.contest(st.contest(st.entries.get(i).contestId), r.user)));
            return BackendServer.cursorPage(results, r, 10);
        });

        s.get("mobile/contest/entry", true, r ->
                map("success", true, "contestEntry", v.entry(PhotoRoutes.entry(st, r.i("contestEntryId")), r.user)));

        s.get("mobile/contest/entries", true, r -> {
            Store.Contest c = contest(st, r.i("contestId"));
            List<Object> results = new ArrayList<>();
            List<Store.Entry> list = st.contestEntries(c.id);
            for (int i = list.size() - 1; i >= 0; i--) results.add(v.entry(list.get(i), r.user));
            return BackendServer.cursorPage(results, r, 10);
        });

        s.get("mobile/contest/leaderboard", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Entry e : st.leaderboard(contest(st, r.i("contestId")))) out.add(v.leaderboardItem(e, r.user));
            return map("leaderboard", out);
        });

        s.get("mobile/contest/winners", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Entry e : st.winners(contest(st, r.i("contestId")))) out.add(v.entry(e, r.user));
            return map("winners", out);
        });

        // distance in km from (lat, lng) to the contest's centre; only running contests with a place
        s.get("mobile/nearest/contest", true, r -> {
            double lat = r.d("lat"), lng = r.d("lng"), max = r.d("distance");
            List<Store.Contest> list = new ArrayList<>();
            for (Store.Contest c : st.contests)
                if (c.latitude != null && !st.isFinished(c) && km(lat, lng, c.latitude, c.longitude) <= max) list.add(c);
            list.sort(Comparator.comparingDouble(c -> km(lat, lng, c.latitude, c.longitude)));
            List<Object> out = new ArrayList<>();
            for (Object o : BackendServer.offsetPage(list, r, 50)) {
                Store.Contest c = (Store.Contest) o;
                out.add(map("contest", v.contest(c, r.user), "id", c.id, "latitude", c.latitude, "longitude", c.longitude, "radius", c.radius));
            }
            return map("success", true, "results", out);
        });

        // running contests, the most entries first
        s.get("mobile/featured/contest/entries", true, r -> {
            List<Store.Contest> list = new ArrayList<>();
            for (Store.Contest c : st.contests) if (!st.isFinished(c)) list.add(c);
            list.sort(Comparator.comparingInt((Store.Contest c) -> -st.contestEntries(c.id).size()).thenComparingInt(c -> -c.id));
            List<Object> out = new ArrayList<>();
            for (Object c : BackendServer.offsetPage(list, r, 10)) out.add(v.contest((Store.Contest) c, r.user));
            return map("success", true, "results", out);
        });

        // params.query (optional) matched against name, description and tags; running contests first
        s.post("mobile/finds/contests", true, r -> {
            JsonObject params = r.json != null && r.json.has("params") && r.json.get("params").isJsonObject() ? r.json.getAsJsonObject("params") : new JsonObject();
            String q = params.has("query") && !params.get("query").isJsonNull() ? params.get("query").getAsString().trim().toLowerCase() : "";
            List<Store.Contest> list = new ArrayList<>();
            for (Store.Contest c : st.contests)
                if (q.isEmpty() || c.name.toLowerCase().contains(q) || (c.description != null && c.description.toLowerCase().contains(q))
                        || c.tags.contains(Store.canonical(q)))
                    list.add(c);
            list.sort(Comparator.comparing((Store.Contest c) -> st.isFinished(c)).thenComparingInt(c -> -c.id));
            List<Object> results = new ArrayList<>();
            for (Store.Contest c : list) results.add(v.contest(c, r.user));
            return BackendServer.cursorPage(results, r, 10);
        });

        s.post("mobile/edits/contests", true, r -> {
            if (r.json == null || !r.json.has("contest")) throw new ApiException(400, "Missing contest");
            JsonObject in = r.json.getAsJsonObject("contest");
            Store.Contest c = null;
            if (str(in, "id") != null) {
                c = contest(st, (int) Double.parseDouble(str(in, "id")));
                if (c.userId != r.user.id) throw new ApiException(403, "You can only edit your own contests");
            }
            String name = str(in, "name"), description = str(in, "description"), end = str(in, "endDate");
            String filename = str(r.json, "filename");
            if (name == null) throw new ApiException(400, "The contest needs a name");
            if (description == null) throw new ApiException(400, "The contest needs a description");
            if (end == null) throw new ApiException(400, "The contest needs an end date");
            String tz = str(in, "timezone") != null ? str(in, "timezone") : TimeZone.getDefault().getID();
            long endDate;
            try {
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                f.setLenient(false);
                f.setTimeZone(TimeZone.getTimeZone(tz));
                endDate = f.parse(end).getTime() + 86_400_000L - 1000; // the end of that day
            } catch (ParseException e) {
                throw new ApiException(400, "Use the form dd-MM-yyyy for the end date");
            }
            if (endDate <= st.now()) throw new ApiException(400, "The end date must be in the future");
            if (filename != null && (c == null || !filename.equals(c.filename))) AccountRoutes.uploaded(st, "contests", filename);
            else if (c == null) throw new ApiException(400, "The contest needs an image");
            List<String> tags = new ArrayList<>();
            if (r.json.has("tags") && r.json.get("tags").isJsonArray())
                for (JsonElement t : r.json.getAsJsonArray("tags")) tags.add(t.getAsString());
            if (c == null) c = st.createContest(r.user.id, name, description, endDate, tags);
            else {
                c.name = name;
                c.description = description;
                c.endDate = endDate;
                st.setContestTags(c, tags);
            }
            c.timezone = tz;
            if (filename != null) c.filename = filename;
            Double lat = num(in, "latitude", "lat"), lng = num(in, "longitude", "lng"), radius = num(in, "radius", "radius");
            if (lat != null && lng != null) {
                c.latitude = lat;
                c.longitude = lng;
                c.radius = radius != null ? radius * 1000 : 1000.0; // the app sends km
                if (str(in, "area") != null) c.area = str(in, "area");
            }
            return map("message", in.has("id") ? "Your contest has been updated" : "Your contest has been created", "success", true);
        });

        s.post("mobile/users/contests/news/entries", true, r -> {
            Store.Contest c = contest(st, r.i("contestId"));
            Store.Photo p = PhotoRoutes.photo(st, r.i("photoId"));
            if (st.isFinished(c)) throw new ApiException(400, "This contest has ended");
            if (p.userId != r.user.id) throw new ApiException(403, "You can only enter your own photos");
            if (st.findEntry(c.id, r.user.id) != null) throw new ApiException(400, "You have already joined this contest");
            Double lat = r.optDouble("lat"), lng = r.optDouble("lng");
            if (c.latitude != null && (lat == null || lng == null || km(lat, lng, c.latitude, c.longitude) * 1000 > c.radius))
                throw new ApiException(400, "You must be inside the contest's area to join it");
            st.createEntry(c.id, p.id, r.user.id, lat, lng);
            return map("message", "Your photo has joined the contest", "success", true, "title", c.name);
        });

        s.post("mobile/leaves/contests", true, r -> {
            Store.Contest c = contest(st, r.i("contestId"));
            Store.Entry e = st.findEntry(c.id, r.user.id);
            if (e == null) throw new ApiException(400, "You have not joined this contest");
            if (st.isFinished(c)) throw new ApiException(400, "This contest has ended");
            st.deleteEntry(e);
            return map("message", "You have left the contest", "success", true, "title", c.name);
        });

        s.post("mobile/reports/contests", true, r -> {
            Store.Contest c = contest(st, r.i("contestId"));
            AccountRoutes.report(st, r, "contest", c.id);
            return map("message", "Thank you, we will look into this contest", "success", true, "title", "Report sent");
        });
    }

    static Store.Contest contest(Store st, int id) throws ApiException {
        Store.Contest c = st.contest(id);
        if (c == null) throw new ApiException(404, "This contest does not exist");
        return c;
    }

    static String str(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) return null;
        String s = o.get(key).getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    static Double num(JsonObject o, String key, String alt) throws ApiException {
        String s = str(o, key) != null ? str(o, key) : str(o, alt);
        try {
            return s == null ? null : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Invalid number: " + key);
        }
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
