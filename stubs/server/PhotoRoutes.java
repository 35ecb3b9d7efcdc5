// The small working replacement for the app's REST backend, which cannot be had: photos (upload,
// tags, delete, report), votes and unvotes on photos and contest entries, fame lists, top photos,
// tag details, photos by user or tag, and search.
package server;

import server.BackendServer.ApiException;
import server.BackendServer.Req;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Views.map;

class PhotoRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        Views v = s.views;

        s.get("mobile/photo", true, r -> {
            Store.Photo p = st.photo(r.i("id"));
            if (p == null) throw new ApiException(404, "This photo does not exist any more");
            p.views++;
            return map("success", true, "photo", v.photo(p, r.user));
        });

        s.get("mobile/photo/tags", true, r -> {
            Store.Photo p = photo(st, r.i("photoId"));
            List<Object> out = new ArrayList<>();
            for (String c : p.tags) {
                int total = 0;
                for (Store.Photo x : st.photos) if (x.tags.contains(c)) total++;
                out.add(map("name", st.tag(c).name, "total", total, "canonicalName", c));
            }
            return out;
        });

        s.post("mobile/uploads/photos", true, r -> {
            String filename = AccountRoutes.uploaded(st, "photos", r.required("filename"));
            Store.Photo p = st.createPhoto(r.user.id, filename);
            p.hash = md5(st.files.get("photos/" + filename));
            if (r.s("mimeType") != null) p.mimeType = r.s("mimeType");
            p.width = r.optInt("width");
            p.height = r.optInt("height");
            p.lat = r.optDouble("lat");
            p.lng = r.optDouble("lng");
            for (String k : new String[]{"metaDate", "manufacturer", "model", "size", "orientation"})
                if (r.s(k) != null) p.meta.put(k, r.s(k));
            return map("status", "success", "photo", v.photo(p, r.user));
        });

        s.post("mobile/tags/photos", true, r -> {
            Store.Photo p = photo(st, r.i("photoId"));
            if (p.userId != r.user.id) throw new ApiException(403, "You can only tag your own photos");
            List<String> tags = new ArrayList<>(r.all("tags[]"));
            tags.addAll(r.all("tags"));
            st.tagPhoto(p, tags);
            return map("success", true);
        });

        s.post("mobile/deletes/photos", true, r -> {
            Store.Photo p = photo(st, r.i("photoId"));
            if (p.userId != r.user.id) throw new ApiException(403, "You can only delete your own photos");
            st.deletePhoto(p);
            return map("success", true, "title", "Photo deleted", "message", "Your photo has been deleted");
        });

        s.post("mobile/reports/photos", true, r -> {
            Store.Photo p = photo(st, r.i("photoId"));
            AccountRoutes.report(st, r, "photo", p.id);
            return map("success", true, "title", "Report sent", "message", "Thank you, we will look into this photo");
        });

        s.post("mobile/votes", true, r -> vote(st, r, true));
        s.post("mobile/unvotes", true, r -> vote(st, r, false));

        s.get("mobile/photo/fame/user/list", true, r -> {
            int photoId = 0, entryId = 0;
            if (r.optInt("photoId") != null) photoId = photo(st, r.i("photoId")).id;
            else entryId = entry(st, r.i("contestEntryId")).id;
            List<Object> results = new ArrayList<>();
            for (int i = st.votes.size() - 1; i >= 0; i--) {
                Store.Vote vote = st.votes.get(i);
                if ((photoId != 0 && vote.photoId == photoId) || (entryId != 0 && vote.entryId == entryId))
                    results.add(map("user", v.user(st.user(vote.userId), r.user)));
            }
            return BackendServer.cursorPage(results, r, 10);
        });

        s.get("mobile/top/photos", true, r -> {
            List<Store.Photo> list = new ArrayList<>(st.photos);
            list.sort(Comparator.comparingInt((Store.Photo p) -> -st.photoVotes(p.id)).thenComparingInt(p -> -p.id));
            List<Object> out = new ArrayList<>();
            for (Object p : BackendServer.offsetPage(list, r, 10)) out.add(v.photo((Store.Photo) p, r.user));
            return out;
        });

        s.get("mobile/user/or/tags/photo", true, r -> {
            Integer userId = r.optInt("userId");
            String canonical = r.s("canonical") == null ? null : Store.canonical(r.s("canonical"));
            List<Object> results = new ArrayList<>();
            for (int i = st.photos.size() - 1; i >= 0; i--) {
                Store.Photo p = st.photos.get(i);
                if ((userId == null || p.userId == userId) && (canonical == null || p.tags.contains(canonical)))
                    results.add(v.photo(p, r.user));
            }
            return BackendServer.cursorPage(results, r, 10);
        });

        s.get("mobile/top/tag/details", true, r -> {
            String canonical = Store.canonical(r.required("tag"));
            int total = 0, fame = 0;
            java.util.Map<Integer, Integer> byUser = new java.util.HashMap<>();
            for (Store.Photo p : st.photos) {
                if (!p.tags.contains(canonical)) continue;
                total++;
                fame += st.photoVotes(p.id);
                byUser.merge(p.userId, st.photoVotes(p.id), Integer::sum);
            }
            Store.User top = null;
            int best = -1;
            for (java.util.Map.Entry<Integer, Integer> e : byUser.entrySet())
                if (e.getValue() > best || (e.getValue() == best && e.getKey() < top.id)) {
                    best = e.getValue();
                    top = st.user(e.getKey());
                }
            return map("totalPhotos", total, "countTotalFame", fame, "topUser", v.user(top, r.user));
        });

        s.get("mobile/search/new", true, r -> {
            String q = r.s("query") == null ? "" : r.s("query").trim().toLowerCase().replaceFirst("^#", "");
            List<Object> results = new ArrayList<>();
            if (!q.isEmpty()) {
                for (Store.User u : st.users)
                    if (u.username.toLowerCase().contains(q) || Views.name(u).toLowerCase().contains(q))
                        results.add(map("table", "User", "object", v.user(u, r.user)));
                for (Store.Tag t : st.tags)
                    if (t.canonical.contains(q) || t.name.toLowerCase().contains(q))
                        results.add(map("table", "Tag", "object", v.tag(t)));
                for (Store.Contest c : st.contests)
                    if (c.name.toLowerCase().contains(q) || (c.description != null && c.description.toLowerCase().contains(q)))
                        results.add(map("table", "Contest", "object", v.contest(c, r.user)));
            }
            return BackendServer.cursorPage(results, r, 10);
        });
    }

    static Store.Photo photo(Store st, int id) throws ApiException {
        Store.Photo p = st.photo(id);
        if (p == null) throw new ApiException(404, "This photo does not exist any more");
        return p;
    }

    static Store.Entry entry(Store st, int id) throws ApiException {
        Store.Entry e = st.entry(id);
        if (e == null) throw new ApiException(404, "This entry does not exist any more");
        return e;
    }

    /** mobile/votes and mobile/unvotes: a photo when photoId is sent, else a contest entry. */
    static Object vote(Store st, Req r, boolean up) throws ApiException {
        int photoId = 0, entryId = 0, owner, count;
        Store.Photo photo;
        if (r.optInt("photoId") != null) {
            photo = photo(st, r.i("photoId"));
            photoId = photo.id;
            owner = photo.userId;
        } else {
            Store.Entry e = entry(st, r.i("contestEntryId"));
            if (st.isFinished(st.contest(e.contestId))) throw new ApiException(400, "This contest has ended");
            entryId = e.id;
            owner = e.userId;
            photo = st.photo(e.photoId);
        }
        if (owner == r.user.id) throw new ApiException(400, "You cannot vote for your own photo");
        if (up) {
            if (st.findVote(r.user.id, photoId, entryId) != null) throw new ApiException(400, "You have already voted");
            st.vote(r.user.id, photoId, entryId);
        } else if (!st.unvote(r.user.id, photoId, entryId)) throw new ApiException(400, "You have not voted");
        count = photoId != 0 ? st.photoVotes(photoId) : st.entryVotes(entryId);
        return map("success", true, "countVotes", String.valueOf(count), "views", String.valueOf(photo.views));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
