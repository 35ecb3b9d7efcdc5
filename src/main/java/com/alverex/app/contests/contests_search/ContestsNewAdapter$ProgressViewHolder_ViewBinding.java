/*
 * Connects a ProgressViewHolder's progress wheel field to the view with that id inside the row,
 * failing if it is missing or not a ProgressWheel, and clears it on unbind.
 */
package com.alverex.app.contests.contests_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ContestsNewAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ContestsNewAdapter.ProgressViewHolder target;

  @UiThread
  public ContestsNewAdapter$ProgressViewHolder_ViewBinding(ContestsNewAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target first, so a second unbind throws instead of clearing again.
    ContestsNewAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
