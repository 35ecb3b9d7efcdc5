/*
 * Finds PhotoActivity's close button and zoomable image in a view tree and writes them into the
 * activity's fields. Unbind nulls those fields and its own target, so a binding can be unbound
 * only once.
 */
package com.alverex.app.generic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.TouchImageView;

/**
 * Binds PhotoActivity's close button and image from the decor view by default and clears them on
 * unbind.
 */
public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // The one-argument form searches the whole window from its decor view, so it must run after
    // the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.fab_act_photo = Utils.findRequiredViewAsType(source, R.id.fab_act_photo, "field 'fab_act_photo'", FloatingActionButton.class);
    target.ziv_act_photo = Utils.findRequiredViewAsType(source, R.id.ziv_act_photo, "field 'ziv_act_photo'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // A second unbind fails here instead of writing nulls into an activity this binding already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab_act_photo = null;
    target.ziv_act_photo = null;
  }
}
