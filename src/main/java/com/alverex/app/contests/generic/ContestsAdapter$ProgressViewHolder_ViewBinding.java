/*
 * Binds the single progress wheel of a loading row into the given ProgressViewHolder and nulls
 * that field on unbind. As with the item binding, a second unbind throws because the held target
 * is cleared first.
 */
package com.alverex.app.contests.generic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ContestsAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ContestsAdapter.ProgressViewHolder target;

  @UiThread
  public ContestsAdapter$ProgressViewHolder_ViewBinding(ContestsAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // Throws if pw_item_progress is missing from the row layout or is not a ProgressWheel.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestsAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
