/*
 * Fills the dialog's three annotated view fields with views found by id in the inflated layout,
 * and sets them to null again on unbind. The constructor runs on the UI thread once the layout
 * exists, and unbind may be called only once.
 */
package com.alverex.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ResetPasswordDialog_ViewBinding implements Unbinder {
  private ResetPasswordDialog target;

  @UiThread
  public ResetPasswordDialog_ViewBinding(ResetPasswordDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type; the quoted string
    // names the field in the error message.
    target.acet_dlg_reset_password_username_email = Utils.findRequiredViewAsType(source, R.id.acet_dlg_reset_password_username_email, "field 'acet_dlg_reset_password_username_email'", AppCompatEditText.class);
    target.acb_dlg_reset_password_cancel = Utils.findRequiredViewAsType(source, R.id.acb_dlg_reset_password_cancel, "field 'acb_dlg_reset_password_cancel'", AppCompatButton.class);
    target.acb_dlg_reset_password_request = Utils.findRequiredViewAsType(source, R.id.acb_dlg_reset_password_request, "field 'acb_dlg_reset_password_request'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordDialog target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acet_dlg_reset_password_username_email = null;
    target.acb_dlg_reset_password_cancel = null;
    target.acb_dlg_reset_password_request = null;
  }
}
