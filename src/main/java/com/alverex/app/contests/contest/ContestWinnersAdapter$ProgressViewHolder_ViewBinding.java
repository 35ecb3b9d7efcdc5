/*
 * Butter Knife binding for the winners progress-row holder, which stores the single ProgressWheel
 * from the row on bind and clears it on unbind.
 */
package com.alverex.app.contests.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ContestWinnersAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ContestWinnersAdapter.ProgressViewHolder target;

  @UiThread
  public ContestWinnersAdapter$ProgressViewHolder_ViewBinding(
      ContestWinnersAdapter.ProgressViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or is not a ProgressWheel.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestWinnersAdapter.ProgressViewHolder target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
