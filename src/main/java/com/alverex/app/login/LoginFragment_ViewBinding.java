/*
 * Fills LoginFragment's six view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up the username and password fields, the login button, the Facebook row
 * and the forgot-password and terms texts by id. unbind nulls each field and can run only once per
 * binding.
 */
package com.alverex.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup casts the view found by id to the field's type; the quoted field name appears in
    // the exception if the view is missing or of another type.
    target.et_fr_login_username = Utils.findRequiredViewAsType(source, R.id.et_fr_login_username, "field 'et_fr_login_username'", EditText.class);
    target.et_fr_login_password = Utils.findRequiredViewAsType(source, R.id.et_fr_login_password, "field 'et_fr_login_password'", EditText.class);
    target.acb_fr_login_login = Utils.findRequiredViewAsType(source, R.id.acb_fr_login_login, "field 'acb_fr_login_login'", AppCompatButton.class);
    target.ln_fr_login_facebook = Utils.findRequiredViewAsType(source, R.id.ln_fr_login_facebook, "field 'ln_fr_login_facebook'", LinearLayout.class);
    target.tv_fr_login_forgot = Utils.findRequiredViewAsType(source, R.id.tv_fr_login_forgot, "field 'tv_fr_login_forgot'", TextView.class);
    target.tv_fr_login_terms = Utils.findRequiredViewAsType(source, R.id.tv_fr_login_terms, "field 'tv_fr_login_terms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_fr_login_username = null;
    target.et_fr_login_password = null;
    target.acb_fr_login_login = null;
    target.ln_fr_login_facebook = null;
    target.tv_fr_login_forgot = null;
    target.tv_fr_login_terms = null;
  }
}
