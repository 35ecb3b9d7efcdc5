package com.alverex.app;

import android.app.Application;
import android.content.Intent;

import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's calls (as SplashActivity opens it for a stored User) when the access token has expired. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private server.Store.User account;
    private String oldAuthorization;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        account = Backend.newUser("expiring");
        Backend.signIn(app, account);
        oldAuthorization = UtilsApi.getAuthorization(app);
        Backend.server.expireAccessTokens();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRepeated() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitFor(() -> {
            synchronized (Backend.server.store) {
                return Backend.server.store.devices.stream().anyMatch(d -> d.userId == account.id);
            }
        });
        assertNotEquals(oldAuthorization, UtilsApi.getAuthorization(app));
    }

    @Test
    public void refusedRefreshSendsTheUserToLogin() {
        synchronized (Backend.server.store) {
            Backend.server.store.sessions.removeIf(s -> s.userId == account.id);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
    }
}
