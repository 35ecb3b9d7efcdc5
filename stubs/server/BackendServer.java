// The small working replacement for the app's REST backend, which cannot be had: transport (the JDK's
// com.sun.net.httpserver on 127.0.0.1), routing, the {"status","response"} envelope, ApiError bodies,
// bearer-token auth, and the pre-signed upload (PUT uploads/<folder>/<file>, GET cdn/<folder>/<size>/<file>).
// The endpoints themselves are in AccountRoutes, PhotoRoutes, ContestRoutes and FeedRoutes; the state is in Store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The version the app itself carries (BuildConfig.VERSION_NAME); a newer one forces the update screen. */
    public static final String APP_VERSION = "2.2.4";

    public interface Handler {
        Object handle(Req r) throws ApiException;
    }

    /** An error answer: the HTTP status, the message the app shows, and per-field messages (may be empty). */
    public static class ApiException extends Exception {
        final int code;
        final Map<String, String> fields = new LinkedHashMap<>();

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiException field(String name, String message) {
            fields.put(name, message);
            return this;
        }
    }

    /** A body sent as it is, without the envelope. */
    static class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** One request: query and form fields merged, the JSON body if any, and the signed-in user if any. */
    public static class Req {
        public final Map<String, List<String>> params = new HashMap<>();
        public JsonObject json;
        public Store.User user;
        public Store.Session session;

        public String s(String name) {
            List<String> v = params.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) return json.get(name).getAsString();
            return null;
        }

        public List<String> all(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        public String required(String name) throws ApiException {
            String v = s(name);
            if (v == null || v.trim().isEmpty()) throw new ApiException(400, "Missing field: " + name).field(name, "This field is required");
            return v.trim();
        }

        public int i(String name) throws ApiException {
            return (int) d(name);
        }

        public int i(String name, int dflt) throws ApiException {
            return s(name) == null || s(name).isEmpty() ? dflt : i(name);
        }

        public Integer optInt(String name) throws ApiException {
            return s(name) == null || s(name).isEmpty() ? null : i(name);
        }

        public double d(String name) throws ApiException {
            String v = required(name);
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiException(400, "Invalid number: " + name);
            }
        }

        public Double optDouble(String name) throws ApiException {
            return s(name) == null || s(name).isEmpty() ? null : d(name);
        }
    }

    public final Store store = new Store();
    final Views views;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsAuth = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        views = new Views(store, baseUrl + "cdn/");
        store.mobileVersion = System.getProperty("alverex.server.version", APP_VERSION);
        store.files.put("users/default.jpg", defaultAvatar());
        AccountRoutes.register(this);
        PhotoRoutes.register(this);
        ContestRoutes.register(this);
        FeedRoutes.register(this);
        http.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
    }

    /** The avatar of a user without one (Store.User.avatar's default): a plain grey square. */
    private static byte[] defaultAvatar() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++) image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Starts on the port (0 = a free one) of 127.0.0.1. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void setMobileVersion(String version) {
        synchronized (store) {
            store.mobileVersion = version;
        }
    }

    public void expireAccessTokens() {
        synchronized (store) {
            store.expireAccessTokens();
        }
    }

    public void refuseRefreshTokens() {
        synchronized (store) {
            store.refuseRefreshTokens();
        }
    }

    /** The URL the app loads for a file in a folder ("users", "photos", "contests", "prizes"). */
    public String fileUrl(String folder, String filename) {
        return views.url(folder, "md", filename);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- routing

    void get(String path, boolean auth, Handler h) {
        routes.put("GET " + path, h);
        needsAuth.put("GET " + path, auth);
    }

    void post(String path, boolean auth, Handler h) {
        routes.put("POST " + path, h);
        needsAuth.put("POST " + path, auth);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("uploads/")) {
                upload(ex, path, method);
            } else if (path.startsWith("cdn/") && method.equals("GET")) {
                serveFile(ex, path);
            } else {
                Handler h = routes.get(method + " " + path);
                if (h == null) throw new ApiException(404, "Not found: " + method + " /" + path);
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                String text = new String(body, StandardCharsets.UTF_8);
                if (type.contains("json") && !text.isBlank()) r.json = JsonParser.parseString(text).getAsJsonObject();
                else if (type.contains("x-www-form-urlencoded")) parseForm(text, r.params);
                Object result;
                synchronized (store) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    Store.Session session = auth != null && auth.startsWith("Bearer ") ? store.session(auth.substring(7).trim()) : null;
                    if (session != null && session.expiresAt > store.now()) {
                        r.session = session;
                        r.user = store.user(session.userId);
                    }
                    if (needsAuth.get(method + " " + path) && r.user == null)
                        throw new ApiException(401, "Your session has expired, please log in again");
                    result = h.handle(r);
                }
                Object out = result instanceof Raw ? ((Raw) result).body : Views.map("status", "success", "response", result);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiException e) {
            Map<String, Object> error = Views.map("message", e.getMessage());
            if (!e.fields.isEmpty()) error.put("messages", e.fields);
            send(ex, e.code, "application/json; charset=utf-8",
                    gson.toJson(Views.map("status", "error", "error", error)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(Views.map("status", "error", "error", Views.map("message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** PUT uploads/<folder>/<filename>?signature=... as handed out by mobile/pre/signed/url. */
    private void upload(HttpExchange ex, String path, String method) throws IOException, ApiException {
        if (!method.equals("PUT")) throw new ApiException(405, "Use PUT");
        String key = path.substring("uploads/".length());
        Map<String, List<String>> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (store) {
            String signature = store.pendingUploads.get(key);
            if (signature == null || !q.containsKey("signature") || !signature.equals(q.get("signature").get(0)))
                throw new ApiException(403, "Invalid or used upload URL");
            if (body.length == 0) throw new ApiException(400, "Empty file");
            store.pendingUploads.remove(key);
            store.files.put(key, body);
        }
        send(ex, 200, "text/plain", new byte[0]);
    }

    /** GET cdn/<folder>/<size>/<filename> (or cdn/<folder>/<filename>): the stored bytes, whatever the size. */
    private void serveFile(HttpExchange ex, String path) throws IOException, ApiException {
        String[] parts = path.split("/");
        if (parts.length < 3) throw new ApiException(404, "Not found");
        byte[] data;
        synchronized (store) {
            data = store.files.get(parts[1] + "/" + parts[parts.length - 1]);
        }
        if (data == null) throw new ApiException(404, "No such file");
        boolean png = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        send(ex, 200, png ? "image/png" : "image/jpeg", data);
    }

    /** A cursor page of already-shown items: {success, after, results}; "after" is the next offset, or null (left out) on the last page. */
    static Map<String, Object> cursorPage(List<?> all, Req r, int defaultLimit) throws ApiException {
        int from;
        try {
            from = r.s("after") == null || r.s("after").isEmpty() ? 0 : Integer.parseInt(r.s("after"));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Invalid cursor");
        }
        int limit = Math.max(1, r.i("limit", defaultLimit));
        from = Math.min(Math.max(0, from), all.size());
        List<?> results = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        return Views.map("success", true, "after", from + results.size() < all.size() ? String.valueOf(from + results.size()) : null, "results", results);
    }

    /** An offset page: the items from "offset", at most "limit". */
    static List<Object> offsetPage(List<?> all, Req r, int defaultLimit) throws ApiException {
        int from = Math.min(Math.max(0, r.i("offset", 0)), all.size());
        int limit = Math.max(1, r.i("limit", defaultLimit));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
