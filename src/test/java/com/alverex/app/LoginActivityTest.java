package com.alverex.app;

import android.content.Intent;
import android.widget.EditText;

import com.alverex.app.data.users.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void rightNameAndPasswordOpenMain() {
        server.Store.User account = Backend.newUser("ann");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.waitFor(() -> activity.findViewById(R.id.et_fr_login_username) != null);
        ((EditText) activity.findViewById(R.id.et_fr_login_username)).setText(account.username);
        ((EditText) activity.findViewById(R.id.et_fr_login_password)).setText("secret");
        activity.findViewById(R.id.acb_fr_login_login).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User stored = Realm.getDefaultInstance().where(User.class).findFirst();
        assertNotNull(stored);
        assertEquals(account.id, stored.id);
    }
}
