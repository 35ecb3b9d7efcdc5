/*
 * Finds the ProgressWheel of a leaderboard loading row, stores it in the ProgressViewHolder, and
 * clears it on unbind.
 */
package com.alverex.app.contests.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ContestLeaderboardAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ContestLeaderboardAdapter.ProgressViewHolder target;

  @UiThread
  public ContestLeaderboardAdapter$ProgressViewHolder_ViewBinding(
      ContestLeaderboardAdapter.ProgressViewHolder target, View source) {
    this.target = target;

    // Uses the same pw_item_progress id as the entries adapter's progress row; a layout without it
    // throws here.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestLeaderboardAdapter.ProgressViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
