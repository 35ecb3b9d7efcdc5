/*
 * Assigns the ProgressWheel with id pw_item_progress to a SuggestUsersAdapter.ProgressViewHolder,
 * failing at once if the layout lacks it or it has another type. unbind clears the field and
 * throws IllegalStateException on a second call.
 */
package com.alverex.app.news_feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class SuggestUsersAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private SuggestUsersAdapter.ProgressViewHolder target;

  @UiThread
  public SuggestUsersAdapter$ProgressViewHolder_ViewBinding(
      SuggestUsersAdapter.ProgressViewHolder target, View source) {
    this.target = target;

    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestUsersAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
