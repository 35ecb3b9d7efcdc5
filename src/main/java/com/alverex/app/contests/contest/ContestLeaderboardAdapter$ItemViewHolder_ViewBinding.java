/*
 * Finds the photo, username and fame views of one leaderboard row under a given root, stores them
 * in the ItemViewHolder, and clears them on unbind.
 */
package com.alverex.app.contests.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ContestLeaderboardAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContestLeaderboardAdapter.ItemViewHolder target;

  @UiThread
  public ContestLeaderboardAdapter$ItemViewHolder_ViewBinding(
      ContestLeaderboardAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the row layout lacks the id or the view
    // has the wrong class.
    target.iv_item_user_photo = Utils.findRequiredViewAsType(source, R.id.iv_item_user_photo, "field 'iv_item_user_photo'", ImageView.class);
    target.tv_item_username = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tv_item_username'", TextView.class);
    target.tv_item_fame = Utils.findRequiredViewAsType(source, R.id.tv_item_fame, "field 'tv_item_fame'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestLeaderboardAdapter.ItemViewHolder target = this.target;
    // target is cleared first, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_user_photo = null;
    target.tv_item_username = null;
    target.tv_item_fame = null;
  }
}
