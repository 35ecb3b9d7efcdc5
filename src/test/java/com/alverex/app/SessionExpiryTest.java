/*
 * Checks how the app's calls behave once the access token has expired. setUp signs in a new
 * account, records its authorization value and expires the server's access tokens, so the next
 * call is refused. One test expects the app to refresh the token, repeat the call and load data.
 * The other removes the account's sessions so that the refresh fails too, and expects the login
 * screen with Realm emptied.
 */
package com.alverex.app;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;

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

/** The app's calls when the access token has expired. */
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
        // The value is taken before expiry, so that a changed value afterwards shows a refresh
        // happened.
        oldAuthorization = UtilsApi.getAuthorization(app);
        Backend.server.expireAccessTokens();
    }

    /** Top users, a screen of one call: the home screen's calls would refresh all at once. */
    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRepeated() {
        Intent topUsers = new Intent(app, MenuBackActivity.class).putExtra(MenuBackActivity.MODE, MenuBackActivity.Mode.TOP_USERS);
        RecyclerView list = Robolectric.buildActivity(MenuBackActivity.class, topUsers).setup().get().findViewById(R.id.rv_frag_top_users);
        // Items can only arrive if the call repeated after the refresh succeeded.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertNotEquals(oldAuthorization, UtilsApi.getAuthorization(app));
    }

    @Test
    public void refusedRefreshSendsTheUserToLogin() {
        synchronized (Backend.server.store) {
            // With no session left on the server, the refresh token is refused as well.
            Backend.server.store.sessions.removeIf(s -> s.userId == account.id);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // The application's shadow is checked because it also records activities started through
        // the application context, not only through an activity.
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The sign-out empties Realm, so no User may remain.
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
    }
}
