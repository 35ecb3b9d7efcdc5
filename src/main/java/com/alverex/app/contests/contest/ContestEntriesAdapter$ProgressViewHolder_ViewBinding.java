/*
 * Finds the ProgressWheel of a loading row under a given root view, stores it in the
 * ProgressViewHolder, and clears it again on unbind.
 */
package com.alverex.app.contests.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ContestEntriesAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ContestEntriesAdapter.ProgressViewHolder target;

  @UiThread
  public ContestEntriesAdapter$ProgressViewHolder_ViewBinding(
      ContestEntriesAdapter.ProgressViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a ProgressWheel.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestEntriesAdapter.ProgressViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
