package com.alverex.app;

import android.content.Context;
import android.os.Looper;

import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import io.realm.Realm;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the replacement backend (stubs/server) in-process on a free localhost port, the
 * app pointed at it, and a way to wait for the app's network calls.
 */
public final class Backend {

    /**
     * Port 0 lets the system pick a free port.
     */
    public static final BackendServer server = BackendServer.start(0);

    static {
        // Set in the static block, so it is in place before any test first reaches UtilsApi.
        System.setProperty("alverex.base_url", server.getBaseUrl());
        // Retrofit hands its callbacks to the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Never reset, so names stay new across tests: "ann" gives "ann1", then "ann2".
     */
    private static int count;

    /**
     * Before each test: the last test's calls are cancelled (and the messages their failures show
     * are cleared) and UtilsApi builds its client anew with this test's context; Realm and the
     * server's records are empty, so no test sees another's; screen frames (and so the login
     * screen's endless fades) run only as waitFor moves the clock.
     */
    public static void reset() throws Exception {
        ShadowChoreographer.setPaused(true);
        finish();
        // The cancelled calls' messages are no part of this test.
        ShadowToast.reset();
        // Must follow finish(), which finds the old client's calls through this same field.
        Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
        synchronized (server.store) {
            server.store.clear();
        }
        // Equal versions make checkForUpdate false, so no update prompt shows.
        server.setMobileVersion(BuildConfig.VERSION_NAME);
        // Last, after the old calls have ended, since their answers can still use these
        // singletons.
        clearSingletons();
    }

    /**
     * When a test ends (TestMyApplication): its calls, and those their answers start, are
     * cancelled and waited for, and their answers handled, as reset does when a test starts; what
     * a test leaves running would otherwise answer into the next test, or sign it out.
     */
    static void finish() {
        Dispatcher calls = appCalls();
        // Without a client, the app has made no calls.
        if (calls == null) return;
        // Answers handled while waiting can start new calls, so cancel and wait again until none
        // run or wait.
        do {
            calls.cancelAll();
            waitForCalls();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** The dispatcher of UtilsApi's client, or null while the app has built none. */
    private static Dispatcher appCalls() {
        try {
            Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            Retrofit client = (Retrofit) retrofit.get(null);
            // The cast holds only while UtilsApi builds Retrofit on an OkHttpClient.
            return client == null ? null : ((OkHttpClient) client.callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the app's calls have ended and their answers have reached the screen: a tap made
     * before an answer is in may see it arrive after its own. Queued calls count too: one that ends
     * is out of the running ones before the next queued call is in.
     */
    public static void waitForCalls() {
        Dispatcher calls = appCalls();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs the callbacks those calls posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's singletons' INSTANCE fields, found once by walking the app's classes. */
    private static List<Field> singletons;

    /**
     * The app's singletons (static INSTANCE fields: repositories, data sources, events) outlive a
     * test, keeping its context and listeners: every test starts them anew, as a new process would.
     */
    private static void clearSingletons() throws Exception {
        if (singletons == null) {
            singletons = new ArrayList<>();
            // Paths.get on this URI needs the compiled classes as files in a directory, not inside
            // a jar.
            Path base = Paths.get(Backend.class.getClassLoader().getResource("com/alverex/app/MainActivity.class").toURI()).getParent();
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (!file.toString().endsWith(".class")) continue;
                    // For example, base/profile/badges/BadgesAdapter.class gives
                    // com.alverex.app.profile.badges.BadgesAdapter.
                    String name = "com.alverex.app." + base.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    // false loads without initializing, so walking runs no class's static code.
                    for (Field f : Class.forName(name, false, Backend.class.getClassLoader()).getDeclaredFields()) {
                        // Only non-final fields can be set to null here.
                        if (f.getName().equals("INSTANCE") && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            singletons.add(f);
                        }
                    }
                }
            }
        }
        // Nulled, so the next getInstance builds a new one.
        for (Field f : singletons) f.set(null, null);
    }

    /** A new account on the server, with password "secret". */
    public static Store.User newUser(String name) {
        String username = name + (++count);
        // The server reads the store on its own threads, so every use locks it.
        synchronized (server.store) {
            return server.store.createUser(username, username + "@example.com", "secret", name, "Tester");
        }
    }

    /** Signs the app in as the given account, as LoginFragment leaves it: tokens stored and the User in Realm. */
    public static User signIn(Context context, Store.User account) {
        Store.Session session;
        synchronized (server.store) {
            session = server.store.createSession(account.id);
        }
        UtilsApi.saveAccessToken(context, session.accessToken);
        UtilsApi.saveRefreshToken(context, session.refreshToken);
        User user = new User();
        user.id = account.id;
        user.username = account.username;
        user.firstname = account.firstname;
        user.lastname = account.lastname;
        user.email = account.email;
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(user));
        return user;
    }

    /**
     * The app's calls from now on fail at the network, as with no connection: UtilsApi's client
     * points at a localhost port that nothing listens on. Call it before the screen starts, so its
     * data sources take this client.
     */
    public static void goOffline(Context context) throws Exception {
        int closedPort;
        // The system picks a free port and the socket closes at once, so nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Field retrofit = UtilsApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // newBuilder keeps the client's settings and changes only the base URL.
        retrofit.set(null, UtilsApi.getClient(context).newBuilder().baseUrl("http://127.0.0.1:" + closedPort + "/").build());
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock time: the looper's clock moves far faster than this.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short sleep gives OkHttp's threads real time to progress.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
