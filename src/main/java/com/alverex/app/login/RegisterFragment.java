/*
 * Drives the sign-up screen. Seven text fields gate a register button, and a tap runs a chain of
 * three network calls, each started from the previous one's success callback: register the
 * account, log in with the same username and password to obtain tokens, then fetch the user's
 * profile. The tokens are stored through UtilsApi, the profile is written to the default Realm,
 * and MainActivity then replaces the host. The host must be a LoginActivity, because the progress
 * indicator and the final finish are cast calls on the attached context. Server field errors
 * appear under the matching input, and every failing stage stops the progress indicator.
 */
package com.alverex.app.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alverex.app.LoginActivity;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.api.AuthenticationApi;
import com.alverex.app.api.ErrorUtils;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;
import com.alverex.app.models.RegisterResponse;
import com.alverex.app.models.token.Token;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ButterKnife injects the view fields in onViewCreated, so they are null before that call.
 */
public class RegisterFragment extends Fragment {

    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Set in onAttach, which the framework calls before onCreate, so onCreate can already use it
     * to build the API clients.
     */
    private Context context;

    @BindView(R.id.til_mail_fr_register)
    TextInputLayout til_mail_fr_register;
    @BindView(R.id.ed_mail_fr_register)
    EditText ed_mail_fr_register;

    @BindView(R.id.til_username_fr_register)
    TextInputLayout til_username_fr_register;
    @BindView(R.id.ed_username_fr_register)
    EditText ed_username_fr_register;

    @BindView(R.id.til_password_fr_register)
    TextInputLayout til_password_fr_register;
    @BindView(R.id.ed_password_fr_register)
    EditText ed_password_fr_register;

    @BindView(R.id.til_confirm_password_fr_register)
    TextInputLayout til_confirm_password_fr_register;
    @BindView(R.id.ed_confirm_password_fr_register)
    EditText ed_confirm_password_fr_register;

    @BindView(R.id.til_firstname_fr_register)
    TextInputLayout til_firstname_fr_register;
    @BindView(R.id.ed_firstname_fr_register)
    EditText ed_firstname_fr_register;

    @BindView(R.id.til_lastname_fr_register)
    TextInputLayout til_lastname_fr_register;
    @BindView(R.id.ed_lastname_fr_register)
    EditText ed_lastname_fr_register;

    @BindView(R.id.til_birthday_fr_register)
    TextInputLayout til_birthday_fr_register;
    @BindView(R.id.ed_birthday_fr_register)
    EditText ed_birthday_fr_register;
    /**
     * Shared with the date listener; it is created in onViewCreated before any date can be picked.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Opens on today's date. Its listener writes the chosen date into the birthday field, and that
     * text change re-runs the button check.
     */
    private DatePickerDialog datePickerDialog;

    @BindView(R.id.acb_register_fr_register)
    AppCompatButton acb_register_fr_register;

    private AuthenticationApi authenticationApi;
    private UsersApi usersApi;
    /**
     * Opened in onCreate and closed in onDestroy. The profile callback writes through it, so it
     * must stay open while that call can still answer.
     */
    private Realm realm;

    public RegisterFragment() {
    }

    /**
     * Returns a bare instance with no arguments bundle; all state comes from the views and the
     * host activity.
     */
    public static Fragment newInstance() {

        return new RegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both clients come from UtilsApi. The users client is built from the application context,
        // while this one uses the attached context.
        authenticationApi = UtilsApi.getClient(context).create(AuthenticationApi.class);

        usersApi = UtilsApi.getClient(context.getApplicationContext()).create(UsersApi.class);

        realm = Realm.getDefaultInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        // Must run before any view field is touched, because it fills the field references and
        // attaches the text watchers and the click handler.
        ButterKnife.bind(this, view);

        // Starts disabled; only enableRegisterButton turns it on, once all seven fields hold text.
        acb_register_fr_register.setEnabled(false);

        // Birthday text is sent to the server exactly as shown, in day-month-year form. For
        // example, 5 March 2000 becomes "05-03-2000". Locale.US keeps the digits Latin, which the
        // server can parse, whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // The initial year, month and day are read from newCalendar, which holds the current date.
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, but only the date part reaches
                // the formatted text.
                Calendar newDate = Calendar.getInstance();
                // monthOfYear arrives zero-based, the same as Calendar.MONTH, so it goes straight
                // into Calendar.set with no adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                ed_birthday_fr_register.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Tapping the birthday field opens the picker that was built above.
        ed_birthday_fr_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
    }

    /**
     * Bound to all seven inputs, so any keystroke or picked date re-runs the check.
     */
    @OnTextChanged({
            R.id.ed_mail_fr_register,
            R.id.ed_username_fr_register,
            R.id.ed_password_fr_register,
            R.id.ed_confirm_password_fr_register,
            R.id.ed_firstname_fr_register,
            R.id.ed_lastname_fr_register,
            R.id.ed_birthday_fr_register
    })
    public void enableRegisterButton() {

        // A field counts as filled when its text is not exactly empty. For example, a username of
        // three spaces passes this test.
        if (!ed_mail_fr_register.getText().toString().equals("")
                && !ed_username_fr_register.getText().toString().equals("")
                && !ed_password_fr_register.getText().toString().equals("")
                && !ed_confirm_password_fr_register.getText().toString().equals("")
                && !ed_firstname_fr_register.getText().toString().equals("")
                && !ed_lastname_fr_register.getText().toString().equals("")
                && !ed_birthday_fr_register.getText().toString().equals("")) {
            acb_register_fr_register.setEnabled(true);
        } else {
            acb_register_fr_register.setEnabled(false);
        }
        // Clears every field's error on each edit, so errors from the last failed attempt vanish
        // as soon as the user changes any input.
        errorDisable();
    }

    @OnClick(R.id.acb_register_fr_register)
    public void postRegister() {

        // Hides the keyboard from the button's window before the request starts.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(acb_register_fr_register.getWindowToken(), 0);
        // Whichever stage of the chain ends it, on success or on failure, stops this indicator.
        startSwipeRefresh();
        // No local check compares the two password fields; both are sent as typed. The seventh
        // argument is always the literal "other", whatever was entered, and UtilsApi.getLocale
        // supplies the last.
        registerResponseCall = authenticationApi.postRegister(ed_mail_fr_register.getText().toString(),
                ed_username_fr_register.getText().toString(),
                ed_password_fr_register.getText().toString(),
                ed_confirm_password_fr_register.getText().toString(),
                ed_firstname_fr_register.getText().toString(),
                ed_lastname_fr_register.getText().toString(),
                "other",
                ed_birthday_fr_register.getText().toString(),
                UtilsApi.getLocale());
        // Kept in a field so onDestroy can cancel it; a second tap overwrites the reference to the
        // earlier call.
        registerResponseCall.enqueue(registerResponseCallback);
    }

    private Call<RegisterResponse> registerResponseCall;
    // Este es el CallBack del Api para el registro
    Callback<RegisterResponse> registerResponseCallback = new Callback<RegisterResponse>() {

        @Override
        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

            // The register body is not read. A login with the username and password just entered
            // follows, to obtain tokens.
            if (response.isSuccessful()) {

                // The third argument is always an empty string.
                tokenCall = authenticationApi.postUserToken(ed_username_fr_register.getText().toString(),
                        ed_password_fr_register.getText().toString(),
                        "",
                        UtilsApi.getLocale());
                tokenCall.enqueue(tokenCallback);
            } else {

                // Errors are parsed into a key-to-message map and shown under the inputs. The
                // button state is left as it was, so the user can edit and retry.
                showErrors(ErrorUtils.parseError(context, response));
                stopSwipeRefresh();
            }
        }

        @Override
        public void onFailure(Call<RegisterResponse> call, Throwable t) {

            // A network failure only stops the indicator; no message is shown.
            stopSwipeRefresh();
        }
    };

    private Call<Token> tokenCall;
    // Este es el callback para el token del login
    Callback<Token> tokenCallback = new Callback<Token>() {

        @Override
        public void onResponse(Call<Token> call, Response<Token> response) {

            if(response.isSuccessful()) {

                // Both tokens must be saved before the profile request, because its Authorization
                // value is read back through UtilsApi.getAuthorization.
                UtilsApi.saveAccessToken(context, response.body().response.access_token);
                UtilsApi.saveRefreshToken(context, response.body().response.refresh_token);

                userProfileResponseCall = usersApi.getUserProfile(null, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                userProfileResponseCall.enqueue(userProfileResponseCallback);

            } else {

                // Login errors appear as a single toast, not under the fields.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
                stopSwipeRefresh();
            }
        }

        @Override
        public void onFailure(Call<Token> call, Throwable t) {

            stopSwipeRefresh();
        }
    };

    private Call<UserProfileResponse> userProfileResponseCall;
    // Este es el callback para el profile del usuario
    Callback<UserProfileResponse> userProfileResponseCallback = new Callback<UserProfileResponse>() {

        @Override
        public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

            if(response.isSuccessful()) {

                // Captured as final so the transaction's inner class can read it.
                final User user = response.body().response.user;
                // executeTransaction runs the block on this thread and commits it, or rolls it
                // back if the block throws.
                realm.executeTransaction(new Realm.Transaction() {

                    @Override
                    public void execute(Realm realm) {

                        // Inserts the user, or overwrites a stored user with the same primary key.
                        realm.copyToRealmOrUpdate(user);
                    }
                });
                // Runs before stopSwipeRefresh. Both still reach the attached LoginActivity,
                // because finish only requests the close.
                loginSuccess();
                stopSwipeRefresh();
            } else {

                // A profile failure leaves the tokens already saved but keeps the user on this
                // screen.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
                stopSwipeRefresh();
            }
        }

        @Override
        public void onFailure(Call<UserProfileResponse> call, Throwable t) {

            stopSwipeRefresh();
        }
    };

    /**
     * Clears all seven inputs. setError(null) removes the message, and setErrorEnabled(false)
     * collapses the space kept for it.
     */
    private void errorDisable() {

        til_mail_fr_register.setError(null);
        til_mail_fr_register.setErrorEnabled(false);

        til_username_fr_register.setError(null);
        til_username_fr_register.setErrorEnabled(false);

        til_password_fr_register.setError(null);
        til_password_fr_register.setErrorEnabled(false);

        til_confirm_password_fr_register.setError(null);
        til_confirm_password_fr_register.setErrorEnabled(false);

        til_firstname_fr_register.setError(null);
        til_firstname_fr_register.setErrorEnabled(false);

        til_lastname_fr_register.setError(null);
        til_lastname_fr_register.setErrorEnabled(false);

        til_birthday_fr_register.setError(null);
        til_birthday_fr_register.setErrorEnabled(false);
    }

    /**
     * errorMap must not be null. A key with no value leaves its field untouched, MESSAGE is shown
     * as a toast, and any other key is ignored.
     */
    private void showErrors(Map<String, String> errorMap) {

        if (errorMap.get("EMAIL") != null) {
            til_mail_fr_register.setError(errorMap.get("EMAIL"));
        }

        if (errorMap.get("USERNAME") != null) {
            til_username_fr_register.setError(errorMap.get("USERNAME"));
        }

        if (errorMap.get("PASSWORD") != null) {
            til_password_fr_register.setError(errorMap.get("PASSWORD"));
        }

        if (errorMap.get("FIRSTNAME") != null) {
            til_firstname_fr_register.setError(errorMap.get("FIRSTNAME"));
        }

        if (errorMap.get("LASTNAME") != null) {
            til_lastname_fr_register.setError(errorMap.get("LASTNAME"));
        }

        if (errorMap.get("BIRTHDAY") != null) {
            til_birthday_fr_register.setError(errorMap.get("BIRTHDAY"));
        }

        if (errorMap.get("MESSAGE") != null) {
            Toast.makeText(context, errorMap.get("MESSAGE"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Disables the button so no second chain can start while the host activity is finishing.
     */
    private void loginSuccess() {

        acb_register_fr_register.setEnabled(false);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(acb_register_fr_register.getWindowToken(), 0);

        Intent intent = new Intent(getActivity(), MainActivity.class);
        // If the launching intent has no extras, getExtras returns null and the
        // NullPointerException is caught, so MainActivity starts without the PushNotifications
        // bundle.
        try {
            intent.putExtra("PushNotifications", getActivity().getIntent().getExtras().getBundle("PushNotifications"));
        } catch (NullPointerException e) {
        }
        // The zero transition replaces the default animation, and finishing LoginActivity removes
        // it from the back stack, so Back does not return here.
        startActivity(intent);
        ((LoginActivity) context).overridePendingTransition(0, 0);
        ((LoginActivity) context).finish();
    }

    /**
     * Both indicator helpers throw ClassCastException if the host is not a LoginActivity.
     */
    private void startSwipeRefresh() {

        ((LoginActivity) context).startSwipeRefresh();
    }

    private void stopSwipeRefresh() {

        ((LoginActivity) context).stopSwipeRefresh();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Each stage is cancelled only if it was ever started; a null field means the chain never
        // reached it.
        if (registerResponseCall != null) {
            registerResponseCall.cancel();
        }
        if (tokenCall != null) {
            tokenCall.cancel();
        }
        if (userProfileResponseCall != null) {
            userProfileResponseCall.cancel();
        }

        // Closed last, after the pending calls are cancelled, to balance getDefaultInstance in
        // onCreate.
        realm.close();
    }
}
