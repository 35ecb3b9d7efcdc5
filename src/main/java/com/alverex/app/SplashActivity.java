/*
 * Shows a launch image fading in, then routes the user to the update screen, the main screen or
 * the login screen. onCreate opens a Realm instance and enqueues a version request whose callback
 * sets flagVersion, and onStart runs a 1500 ms fade-in whose end triggers createBundle.
 * createBundle asks Firebase Dynamic Links for a pending link, turns it into a Bundle with type
 * and id, and hands it to goMainOrLogin, which picks the next activity and finishes this one. The
 * Realm instance is closed and the version request cancelled in onDestroy.
 */
package com.alverex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.alverex.app.api.AuthenticationApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.models.verison.VersionResponse;
import com.alverex.app.tools.Utils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.im_splash)
    ImageView im_splash;
    private ObjectAnimator objectAnimator;


    private Call<VersionResponse> versionResponseCall;
    /**
     * True when the version check reports that an update is needed. Only the version callback
     * writes it, so if navigation happens before the response arrives, or the request fails, it
     * stays false and no update screen is shown.
     */
    private boolean flagVersion;

    /**
     * Opened in onCreate and closed in onDestroy; goMainOrLogin reads it to look for a stored
     * user.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is switched off in debug builds through BuildConfig.DEBUG.
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build())
                .build();
        Fabric.with(this, crashlyticsKit);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        // The request runs asynchronously alongside the fade-in; navigation does not wait for it.
        versionResponseCall = UtilsApi.getClient(this).create(AuthenticationApi.class).getVersion();
        versionResponseCall.enqueue(versionResponseCallback);

        objectAnimator = ObjectAnimator.ofFloat(im_splash, View.ALPHA, 0f, 1f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // Navigation is started from this end callback through createBundle.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                createBundle();
            }
        });

    }

    Callback<VersionResponse> versionResponseCallback = new Callback<VersionResponse>() {
        @Override
        public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
            // A non-success response has no body; the check is then skipped, as on a failure.
            if (response.isSuccessful() && response.body() != null) {
                // The flag is the result of Utils.checkForUpdate on the android field of the
                // response payload.
                flagVersion = Utils.checkForUpdate(SplashActivity.this, response.body().response.android);
            }
            Log.v(TAG, "Flag Version: " + flagVersion);
        }

        @Override
        public void onFailure(Call<VersionResponse> call, Throwable t) {

        }
    };


    private void goMainOrLogin(Bundle bundle) {

        // A needed update overrides everything: the user goes to VersionActivity and any deep-link
        // bundle is dropped. Otherwise the first stored User decides between the main and login
        // screens.
        if (!flagVersion) {

            User user = realm.where(User.class).findFirst();
            if (user != null) {
                goToMainActivity(bundle);
            } else {
                goToLoginActivity(bundle);
            }
        } else {
            goToVersionActivity();
        }
    }

    /**
     * Both routes put the bundle under the same "PushNotifications" extra, and it may be null or
     * empty. Zero transition resources turn off the switch animation, and finish removes the
     * splash from the back stack.
     */
    private void goToMainActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PushNotifications", bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("PushNotifications", bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void goToVersionActivity() {
        Intent intent = new Intent(this, VersionActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void createBundle() {
        // Listeners tied to this activity are removed when it stops, so results arrive only while
        // it is started.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            String deepLinkStr = deepLink.toString();
                            Bundle bundle = new Bundle();
                            // Maps the link to a type by prefix: for Config.url + "p/42" the
                            // bundle gets type photo_vote and id "42". The id is the whole link
                            // with the prefix text removed, so anything after it, such as a query,
                            // stays in the id. A link matching no prefix gives an empty bundle,
                            // which is still passed on.
                            if (deepLinkStr.contains(Config.url + "p/")) {
                                bundle.putString("type", "photo_vote");
                                bundle.putString("id", deepLink.toString().replace(Config.url + "p/", ""));
                            } else if (deepLinkStr.contains(Config.url + "u/")) {
                                bundle.putString("type", "user_follow");
                                bundle.putString("id", deepLink.toString().replace(Config.url + "u/", ""));
                            } else if (deepLinkStr.contains(Config.url + "ce/")) {
                                bundle.putString("type", "contest_entry");
                                bundle.putString("id", deepLink.toString().replace(Config.url + "ce/", ""));
                            } else if (deepLinkStr.contains(Config.url + "c/")) {
                                bundle.putString("type", "contest_ended");
                                bundle.putString("id", deepLink.toString().replace(Config.url + "c/", ""));
                            }
                            goMainOrLogin(bundle);
                        } else {
                            // Without a dynamic link, or on failure below, the launching intent's
                            // extras (possibly null) are forwarded instead.
                            goMainOrLogin(getIntent().getExtras());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        goMainOrLogin(getIntent().getExtras());
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start() replays the fade from alpha 0 each time the activity becomes visible.
        if (objectAnimator != null) objectAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Animator.pause exists only from API 19, hence the version check; on older devices the
        // fade keeps running while paused.
        if (objectAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            objectAnimator.pause();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling also fires onAnimationEnd, which calls createBundle.
        if (objectAnimator != null) objectAnimator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the version request if it is still pending, before the Realm instance is closed.
        if (versionResponseCall != null) versionResponseCall.cancel();
        realm.close();
    }
}
