/*
 * Shows a dialog where the user enters a username or email and asks the server to send a password
 * reset. Text edits drive enableRequestButton. The request button starts an asynchronous
 * postForgotPassword call, held in forgotPasswordResponseCall, and the callback clears that field
 * and then either closes the dialog or shows an error toast. The stored call also works as an
 * in-flight flag: while it is non-null the button stays disabled, and onDestroy cancels it. The
 * context saved in onAttach is the one that onCreate and the callbacks use.
 */
package com.alverex.app.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.api.AuthenticationApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.models.ForgotPasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordDialog extends DialogFragment {

    private static final String TAG = "ResetPasswordDialog";

    /**
     * Bound in onViewCreated by ButterKnife and null until then, so nothing may touch these views
     * earlier.
     */
    @BindView(R.id.acet_dlg_reset_password_username_email) AppCompatEditText acet_dlg_reset_password_username_email;
    @BindView(R.id.acb_dlg_reset_password_cancel) AppCompatButton acb_dlg_reset_password_cancel;
    @BindView(R.id.acb_dlg_reset_password_request) AppCompatButton acb_dlg_reset_password_request;

    private AuthenticationApi authenticationApi;
    /**
     * Non-null only while a reset request is in flight; enableRequestButton and onDestroy both
     * read it.
     */
    private Call<ForgotPasswordResponse> forgotPasswordResponseCall;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored in onAttach, which the fragment lifecycle runs before onCreate,
        // so the field is already set here.
        authenticationApi = UtilsApi.getClient(context).create(AuthenticationApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_reset_password, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Starts disabled because the field is empty at first; the text watcher enables it once
        // there is input.
        acb_dlg_reset_password_request.setEnabled(false);
        acet_dlg_reset_password_username_email.addTextChangedListener(textWatcher);
        acb_dlg_reset_password_cancel.setOnClickListener(onClickListener);
        acb_dlg_reset_password_request.setOnClickListener(onClickListener);
    }

    private void enableRequestButton() {
        // Enabled only when no call is pending and the text is not empty: typing "a" while a
        // request is still running leaves the button disabled.
        if (forgotPasswordResponseCall == null && !acet_dlg_reset_password_username_email.getText().toString().equals("")) {
            acb_dlg_reset_password_request.setEnabled(true);
        } else {
            acb_dlg_reset_password_request.setEnabled(false);
        }
    }

    private void startSwipeRefresh() {
    }

    private void stopSwipeRefresh() {
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this one listener, so they are told apart by identity.
            if (v == acb_dlg_reset_password_cancel) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before dismissing so it does not stay open after the dialog
                // closes.
                imm.hideSoftInputFromWindow(acet_dlg_reset_password_username_email.getWindowToken(), 0);

                getDialog().dismiss();
            } else if (v == acb_dlg_reset_password_request) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(acet_dlg_reset_password_username_email.getWindowToken(), 0);

                startSwipeRefresh();
                // Disabled before the call is made so a second tap cannot queue a duplicate
                // request.
                acb_dlg_reset_password_request.setEnabled(false);
                // Sends the entered text unchanged together with the current locale; storing the
                // call marks a request as pending.
                forgotPasswordResponseCall = authenticationApi.postForgotPassword(acet_dlg_reset_password_username_email.getText().toString(), UtilsApi.getLocale());
                forgotPasswordResponseCall.enqueue(forgotPasswordResponseCallback);
            }
        }
    };

    Callback<ForgotPasswordResponse> forgotPasswordResponseCallback = new Callback<ForgotPasswordResponse>() {
        @Override
        public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
            stopSwipeRefresh();
            // Failures show a message; a successful response closes the dialog.
            if (!response.isSuccessful()) {
                // parseError turns the error response into the text shown to the user.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            } else {
                getDialog().dismiss();
            }

            // Clearing the call lets enableRequestButton allow a new request on later edits.
            forgotPasswordResponseCall = null;
            acb_dlg_reset_password_request.setEnabled(true);
        }

        @Override
        public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
            // A network failure shows a message and lets the user retry; a call cancelled with
            // the dialog shows nothing.
            stopSwipeRefresh();
            forgotPasswordResponseCall = null;
            if (!call.isCanceled()) {
                Toast.makeText(context, context.getString(R.string.Server_data_error), Toast.LENGTH_LONG).show();
                acb_dlg_reset_password_request.setEnabled(true);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            enableRequestButton();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a pending call is cancelled; Retrofit then reports it to onFailure with isCanceled
        // true.
        if (forgotPasswordResponseCall != null) {
            forgotPasswordResponseCall.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreate, which runs after this method, and for the toasts in the callbacks.
        this.context = context;
    }
}
