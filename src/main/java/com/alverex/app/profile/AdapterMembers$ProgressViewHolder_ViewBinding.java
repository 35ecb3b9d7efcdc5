/*
 * Binds the ProgressWheel of an AdapterMembers.ProgressViewHolder to the holder's field and clears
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

public class AdapterMembers$ProgressViewHolder_ViewBinding implements Unbinder {
  private AdapterMembers.ProgressViewHolder target;

  @UiThread
  public AdapterMembers$ProgressViewHolder_ViewBinding(AdapterMembers.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMembers.ProgressViewHolder target = this.target;
    // Calling unbind twice throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
