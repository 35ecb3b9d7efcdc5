/*
 * Connects each bound SettingsFragment field to its view in the inflated layout, and clears the
 * fields again. The constructor looks up each of the nine ids in the source view and casts the
 * view to the field's type, naming the field in the error if the view is missing or of the wrong
 * type. unbind nulls the same fields and drops its fragment reference, so a second call throws
 * IllegalStateException. The lookup list and the nulling list must stay in step with the @BindView
 * fields.
 */
package com.alverex.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails here rather than on a
    // later click.
    target.srl_fr_settings = Utils.findRequiredViewAsType(source, R.id.srl_fr_settings, "field 'srl_fr_settings'", SwipeRefreshLayout.class);
    target.iv_photo_fr_settings = Utils.findRequiredViewAsType(source, R.id.iv_photo_fr_settings, "field 'iv_photo_fr_settings'", ImageView.class);
    target.ed_username_fr_settings = Utils.findRequiredViewAsType(source, R.id.ed_username_fr_settings, "field 'ed_username_fr_settings'", EditText.class);
    target.ed_firstname_fr_settings = Utils.findRequiredViewAsType(source, R.id.ed_firstname_fr_settings, "field 'ed_firstname_fr_settings'", EditText.class);
    target.ed_lastname_fr_settings = Utils.findRequiredViewAsType(source, R.id.ed_lastname_fr_settings, "field 'ed_lastname_fr_settings'", EditText.class);
    target.tv_date_fr_settings = Utils.findRequiredViewAsType(source, R.id.tv_date_fr_settings, "field 'tv_date_fr_settings'", TextView.class);
    target.acs_gender_fr_settings = Utils.findRequiredViewAsType(source, R.id.acs_gender_fr_settings, "field 'acs_gender_fr_settings'", AppCompatSpinner.class);
    target.acb_save_fr_settings = Utils.findRequiredViewAsType(source, R.id.acb_save_fr_settings, "field 'acb_save_fr_settings'", AppCompatButton.class);
    target.acb_logout_fr_settings = Utils.findRequiredViewAsType(source, R.id.acb_logout_fr_settings, "field 'acb_logout_fr_settings'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // The target reference doubles as the bound flag and is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_fr_settings = null;
    target.iv_photo_fr_settings = null;
    target.ed_username_fr_settings = null;
    target.ed_firstname_fr_settings = null;
    target.ed_lastname_fr_settings = null;
    target.tv_date_fr_settings = null;
    target.acs_gender_fr_settings = null;
    target.acb_save_fr_settings = null;
    target.acb_logout_fr_settings = null;
  }
}
