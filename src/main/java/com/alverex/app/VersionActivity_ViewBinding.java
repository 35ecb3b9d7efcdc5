/*
 * Binds VersionActivity's three views into its fields and clears them again on unbind, following
 * ButterKnife's Unbinder contract.
 */
package com.alverex.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, naming the
    // field in the message.
    target.version_act_title = Utils.findRequiredViewAsType(source, R.id.version_act_title, "field 'version_act_title'", TextView.class);
    target.version_act_body = Utils.findRequiredViewAsType(source, R.id.version_act_body, "field 'version_act_body'", TextView.class);
    target.version_act_button = Utils.findRequiredViewAsType(source, R.id.version_act_button, "field 'version_act_button'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_act_title = null;
    target.version_act_body = null;
    target.version_act_button = null;
  }
}
