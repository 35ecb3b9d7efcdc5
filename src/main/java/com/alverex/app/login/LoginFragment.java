/*
 * Login screen that authenticates by username and password or by Facebook, where both paths
 * request a token from AuthenticationApi. tokenCallback saves the access and refresh tokens and
 * then requests the user profile. userProfileResponseCallback writes the User into Realm and calls
 * loginSuccess, which opens MainActivity and finishes the host. The host must be a LoginActivity,
 * whose spinner shows progress and which the fragment finishes. The Realm instance and the two
 * pending calls are opened or created here and released in onDestroy.
 */
package com.alverex.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.alverex.app.LoginActivity;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.api.AuthenticationApi;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;
import com.alverex.app.models.token.Token;

import io.realm.Realm;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    private static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * View fields assigned by LoginFragment_ViewBinding during ButterKnife.bind in onViewCreated.
     */
    @BindView(R.id.et_fr_login_username)
    EditText et_fr_login_username;

    @BindView(R.id.et_fr_login_password)
    EditText et_fr_login_password;

    @BindView(R.id.acb_fr_login_login)
    AppCompatButton acb_fr_login_login;

    @BindView(R.id.ln_fr_login_facebook)
    LinearLayout ln_fr_login_facebook;


    @BindView(R.id.tv_fr_login_forgot)
    TextView tv_fr_login_forgot;

    @BindView(R.id.tv_fr_login_terms)
    TextView tv_fr_login_terms;

    /**
     * Rebuilt in onViewCreated each time the view is created, using the attached context.
     */
    DialogTerms dialogTerms;

    /**
     * Created in onCreateView; onActivityResult forwards Facebook's results to it.
     */
    private CallbackManager mCallbackManager;


    /**
     * Each new login attempt replaces these; onDestroy cancels whichever was last started.
     */
    private Call<Token> tokenCall;
    private Call<UserProfileResponse> userProfileResponseCall;

    private AuthenticationApi authenticationApi;
    private UsersApi usersApi;
    /**
     * Set in onAttach and cast to LoginActivity for the spinner, transition and finish, so the
     * fragment only works inside that activity.
     */
    private Context context;

    /**
     * Opened in onCreate and closed in onDestroy; stores the logged-in User.
     */
    private Realm realm;

    /**
     * Single listener for the four clickable views, dispatched by identity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == acb_fr_login_login) {

                // Hides the keyboard before the spinner starts and the password request is sent.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(acb_fr_login_login.getWindowToken(), 0);
                startSwipeRefresh();

                // The third argument is empty for password login; the Facebook path calls the same
                // endpoint with empty username and password and the Facebook token instead.
                tokenCall = authenticationApi.postUserToken(et_fr_login_username.getText().toString(), et_fr_login_password.getText().toString(), "", UtilsApi.getLocale());
                tokenCall.enqueue(tokenCallback);

            } else if (v == ln_fr_login_facebook) {

                // Clears typed credentials, and logOut drops any current Facebook session before
                // logInWithReadPermissions asks for these four permissions.
                et_fr_login_username.setText("");
                et_fr_login_password.setText("");
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "user_friends", "email", "user_birthday"));
                // Links results delivered through mCallbackManager to mFacebookCallback.
                LoginManager.getInstance().registerCallback(mCallbackManager, mFacebookCallback);
                startSwipeRefresh();

            } else if (v == tv_fr_login_forgot) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog();
                resetPasswordDialog.show(fm, TAG);
            } else if (v == tv_fr_login_terms) {

                dialogTerms.show();
            }

        }
    };

    public static Fragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is already set because onAttach runs before onCreate.
        authenticationApi = UtilsApi.getClient(context).create(AuthenticationApi.class);
        usersApi = UtilsApi.getClient(context.getApplicationContext()).create(UsersApi.class);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The SDK is initialised before the CallbackManager is created.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();


        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Stays disabled until enableLoginButton sees both fields non-empty.
        acb_fr_login_login.setEnabled(false);

        dialogTerms = new DialogTerms(context);
        et_fr_login_username.addTextChangedListener(textWatcher);
        et_fr_login_password.addTextChangedListener(textWatcher);
        acb_fr_login_login.setOnClickListener(onClickListener);
        ln_fr_login_facebook.setOnClickListener(onClickListener);
        tv_fr_login_forgot.setOnClickListener(onClickListener);
        tv_fr_login_terms.setOnClickListener(onClickListener);

        realm.where(User.class).findAll();
    }

    /**
     * Only empty text disables the button: username "a" with password "" gives disabled, while a
     * password of one space enables it.
     */
    private void enableLoginButton() {
        if (et_fr_login_username.getText().toString().equals("") || et_fr_login_password.getText().toString().equals("")) {
            acb_fr_login_login.setEnabled(false);
        } else {
            acb_fr_login_login.setEnabled(true);
        }
    }


    private void startSwipeRefresh() {
        ((LoginActivity) context).startSwipeRefresh();
    }

    private void stopSwipeRefresh() {
        ((LoginActivity) context).stopSwipeRefresh();
    }

    /**
     * Only onTextChanged acts, so every edit in either field rechecks the button.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            enableLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by both login paths; on success the spinner keeps running until the profile request
     * completes.
     */
    retrofit2.Callback<Token> tokenCallback = new retrofit2.Callback<Token>() {
        @Override
        public void onResponse(Call<Token> call, Response<Token> response) {

            Log.v("APP", "wsrhwrhwrh " + response.code());

            if (response.isSuccessful()) {
                // Tokens are saved before the profile request is built with
                // UtilsApi.getAuthorization(context).
                UtilsApi.saveAccessToken(context, response.body().response.access_token);
                UtilsApi.saveRefreshToken(context, response.body().response.refresh_token);

                userProfileResponseCall = usersApi.getUserProfile(null, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                userProfileResponseCall.enqueue(userProfileResponseCallback);

            } else {
                // A server error shows the parsed message; a network failure in onFailure only
                // logs and stops the spinner.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
                stopSwipeRefresh();
            }
        }

        @Override
        public void onFailure(Call<Token> call, Throwable t) {
            Log.v(TAG, t.toString());
            stopSwipeRefresh();
        }
    };

    /**
     * On success the user is stored and loginSuccess runs; errors show a toast and stop the
     * spinner.
     */
    retrofit2.Callback<UserProfileResponse> userProfileResponseCallback = new retrofit2.Callback<UserProfileResponse>() {
        @Override
        public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
            if (response.isSuccessful()) {

                Log.v(TAG, "Avatar " + response.body().response.user.realmGet$avatar());

                final User user = response.body().response.user;

                // executeTransaction runs synchronously, so the User is written before
                // MainActivity starts; copyToRealmOrUpdate replaces an existing record with the
                // same primary key instead of adding a duplicate.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(user);
                    }
                });

                loginSuccess();

            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
                stopSwipeRefresh();
            }

            stopSwipeRefresh();
        }

        @Override
        public void onFailure(Call<UserProfileResponse> call, Throwable t) {
            stopSwipeRefresh();
        }
    };

    /**
     * onSuccess exchanges the Facebook access token for an app token through tokenCallback; cancel
     * and error just stop the spinner and log.
     */
    private FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            tokenCall = authenticationApi.postUserToken("", "", loginResult.getAccessToken().getToken(), UtilsApi.getLocale());
            tokenCall.enqueue(tokenCallback);

        }

        @Override
        public void onCancel() {
            stopSwipeRefresh();
            Log.v(TAG, "FacebookGraphRequest cancel");
        }

        @Override
        public void onError(FacebookException e) {
            stopSwipeRefresh();
            Log.v(TAG, "FacebookException " + e.toString());
        }
    };


    /**
     * Disables the button against a second submit, hides the keyboard, forwards any
     * PushNotifications bundle from the launching intent to MainActivity, then finishes
     * LoginActivity with no transition animation so Back does not return to the login screen.
     */
    private void loginSuccess() {
        acb_fr_login_login.setEnabled(false);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(acb_fr_login_login.getWindowToken(), 0);

        Intent intent = new Intent(getActivity(), MainActivity.class);
        try {
            // the launching intent may carry no extras
            intent.putExtra("PushNotifications", getActivity().getIntent().getExtras().getBundle("PushNotifications"));
        } catch (NullPointerException e) {
        }
        startActivity(intent);
        ((LoginActivity) context).overridePendingTransition(0, 0);
        ((LoginActivity) context).finish();

    }

    /**
     * Forwarding to mCallbackManager is what delivers the Facebook login result to
     * mFacebookCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tokenCall != null) tokenCall.cancel();
        if (userProfileResponseCall != null) userProfileResponseCall.cancel();
        realm.close();
    }
}
