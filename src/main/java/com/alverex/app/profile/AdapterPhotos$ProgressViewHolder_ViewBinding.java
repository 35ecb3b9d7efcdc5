/*
 * Binds the ProgressWheel of an AdapterPhotos.ProgressViewHolder to the holder's field and clears
 * that field on unbind. The lookup throws if the row has no ProgressWheel with that id.
 */
package com.alverex.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class AdapterPhotos$ProgressViewHolder_ViewBinding implements Unbinder {
  private AdapterPhotos.ProgressViewHolder target;

  @UiThread
  public AdapterPhotos$ProgressViewHolder_ViewBinding(AdapterPhotos.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPhotos.ProgressViewHolder target = this.target;
    // A second unbind call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
