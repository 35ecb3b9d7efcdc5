/*
 * Drives LoginActivity under Robolectric against the in-process backend that Backend starts. Each
 * test fills the login, register or reset-password form, taps its button and waits with
 * Backend.waitFor until the answer shows. The answer can show as a started activity, a toast, a
 * field error or a closed dialog. Results are also checked in stored state: the Realm User the app
 * writes on success, and the server's Store records, which are read under the store's lock. setUp
 * resets everything before each test, so tests share no accounts, tokens or toasts.
 */
package com.alverex.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alverex.app.data.users.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset must come before the activity is built, so that the screen's calls go through a
        // client that UtilsApi builds anew with this test's context.
        Backend.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both forms' views may not exist yet right after setup. The test waits until one field of
        // each can be found.
        Backend.waitFor(() -> activity.findViewById(R.id.et_fr_login_username) != null
                && activity.findViewById(R.id.ed_username_fr_register) != null);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next screen; it must be MainActivity, with the account's User stored. */
    private User opensMain() {
        // This wait only peeks. getNextStartedActivity would consume the intent, and the check
        // below would then see null.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // findFirst is enough because reset emptied Realm, so the only User can be the one this
        // sign-in stored.
        User stored = Realm.getDefaultInstance().where(User.class).findFirst();
        assertNotNull(stored);
        return stored;
    }

    private void logIn(String username, String password) {
        type(R.id.et_fr_login_username, username);
        type(R.id.et_fr_login_password, password);
        activity.findViewById(R.id.acb_fr_login_login).performClick();
    }

    @Test
    public void rightNameAndPasswordOpenMain() {
        // newUser gives the account the password "secret" and a counted username, such as "ann1",
        // so accounts from different tests do not clash.
        server.Store.User account = Backend.newUser("ann");
        logIn(account.username, "secret");
        assertEquals(account.id, opensMain().id);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        server.Store.User account = Backend.newUser("bob");
        logIn(account.username, "wrong");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login must store no User, and this check holds only because reset left Realm
        // empty.
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
    }

    @Test
    public void facebookLogInOpensMainWithItsAccountStored() {
        // Nothing is typed here. The account is whatever the app's Facebook login creates, and it
        // is found afterwards through the stored User's id.
        activity.findViewById(R.id.ln_fr_login_facebook).performClick();
        User stored = opensMain();
        // The store is also used by the server's request threads, so reads take its lock, as
        // Backend does.
        synchronized (Backend.server.store) {
            assertNotNull(Backend.server.store.user(stored.id).facebookToken);
        }
    }

    private void fillRegister(String username) {
        type(R.id.ed_mail_fr_register, username + "@example.org");
        type(R.id.ed_username_fr_register, username);
        type(R.id.ed_password_fr_register, "pw123456");
        type(R.id.ed_confirm_password_fr_register, "pw123456");
        type(R.id.ed_firstname_fr_register, "Reg");
        type(R.id.ed_lastname_fr_register, "Ister");
        type(R.id.ed_birthday_fr_register, "05-03-2000");
        activity.findViewById(R.id.acb_register_fr_register).performClick();
    }

    @Test
    public void registerValidFormOpensMainLoggedIn() {
        // nanoTime keeps the username unique, because the app creates this account itself rather
        // than going through Backend.newUser's counter.
        String username = "newcomer" + System.nanoTime();
        fillRegister(username);
        User stored = opensMain();
        assertEquals(username, stored.username);
    }

    @Test
    public void registerTakenUsernameShowsTheServersMessageOnItsField() {
        server.Store.User taken = Backend.newUser("taken");
        fillRegister(taken.username);
        TextInputLayout field = activity.findViewById(R.id.til_username_fr_register);
        // Here the server's refusal appears as an error on the username field, not as a toast.
        Backend.waitFor(() -> field.getError() != null);
        assertEquals("This username is already taken", field.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private DialogFragment requestReset(String login) {
        activity.findViewById(R.id.tv_fr_login_forgot).performClick();
        // The reset dialog is added under the tag "LoginFragment" only after the click has been
        // handled, hence the wait.
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        // The dialog's views live in its own window, not in the activity's view tree, so they are
        // looked up there.
        Dialog window = dialog.getDialog();
        ((EditText) window.findViewById(R.id.acet_dlg_reset_password_username_email)).setText(login);
        window.findViewById(R.id.acb_dlg_reset_password_request).performClick();
        return dialog;
    }

    @Test
    public void resetPasswordOfAKnownUserClosesTheDialog() {
        server.Store.User account = Backend.newUser("forgetful");
        requestReset(account.email);
        // On success the dialog is removed, so the tag disappearing marks the answer's arrival.
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") == null);
        synchronized (Backend.server.store) {
            assertTrue(Backend.server.store.passwordResets.stream().anyMatch(r -> r.userId == account.id));
        }
        // A success shows no toast. The check is meaningful because reset cleared the toasts of
        // earlier tests.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordOfAnUnknownUserShowsTheError() {
        requestReset("nobody" + System.nanoTime());
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account found with this username or email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordFailingAtTheNetworkShowsAMessageAndAllowsARetry() throws Exception {
        // goOffline runs before the dialog is used, so the reset request goes through the client
        // that points at a closed port.
        Backend.goOffline(activity);
        Dialog window = requestReset("someone").getDialog();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.Server_data_error), ShadowToast.getTextOfLatestToast());
        // The request button is enabled again after the failure, so the user can retry.
        assertTrue(window.findViewById(R.id.acb_dlg_reset_password_request).isEnabled());
    }

    /** Runs the main looper for the given time, 50 ms of its clock at a time, as Backend.waitFor does. */
    private static void idle(int millis) {
        // This is integer division: 1500 ms gives 30 steps, and a remainder under 50 ms is not
        // run.
        for (int i = 0; i < millis / 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void backgroundFadesStayStillWhileTheScreenIsStopped() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ImageView top = controller.get().findViewById(R.id.im_act_login_1);
        // Reset paused the Choreographer, so frames, and with them the fades, advance only as this
        // loop moves the looper's clock.
        idle(1500);
        controller.pause().stop();
        float alpha = top.getAlpha();
        idle(1500);
        // A delta of 0 demands exact equality, so no frame may change the alpha while the screen
        // is stopped.
        assertEquals(alpha, top.getAlpha(), 0f);
        controller.start();
        idle(1000);
        // After start the fades run again, so one second later the alpha must differ.
        assertFalse(top.getAlpha() == alpha);
    }

    @Test
    public void showsLoginAndRegisterTabsAndTermsLinkOpensTerms() {
        TabLayout tabs = activity.findViewById(R.id.tl_act_login);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.SING_IN), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.SING_UP), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_act_login)).getCurrentItem());
        activity.findViewById(R.id.tv_fr_login_terms).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        WebView page = terms.findViewById(R.id.wb_dlg_terms);
        // The shadow WebView records the last URL it was asked to load instead of fetching it.
        assertEquals(Config.TermsUrl, shadowOf(page).getLastLoadedUrl());
    }
}
