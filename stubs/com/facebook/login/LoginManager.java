/*
 * Plain stand-in for LoginManager (com.facebook.login), a sign-in service that cannot be had. A
 * login always succeeds, with an access token made once per install (a random token kept in the
 * app's SharedPreferences, so the same device signs in to the same account). As with the real
 * service, the answer comes later: it is posted to the main looper as an activity result for the
 * fragment, which forwards it to its CallbackManager, which calls the registered FacebookCallback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    private static final String PREFS = "com.facebook.login.LoginManager";
    private static final String PREF_TOKEN = "access_token";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The token stays, so the next login gives the same one. */
    public void logOut() {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Login failed"));
            }
        });
    }

    /**
     * The permissions are ignored and no login screen shows, while Facebook asks the user for
     * them.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent().putExtra(EXTRA_TOKEN, token(fragment.getActivity()));
        new Handler(Looper.getMainLooper()).post(() -> {
            // A result for a fragment that is gone is lost, as with a real activity result.
            if (fragment.isAdded()) fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
        });
    }

    private static String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(PREF_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_TOKEN, token).apply();
        }
        return token;
    }
}
