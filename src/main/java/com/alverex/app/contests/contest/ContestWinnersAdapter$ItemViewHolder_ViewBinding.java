/*
 * Butter Knife binding for the winners row holder: the constructor stores the photo image, profile
 * image, username text and rank text found in the row, and unbind nulls them.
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

public class ContestWinnersAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContestWinnersAdapter.ItemViewHolder target;

  @UiThread
  public ContestWinnersAdapter$ItemViewHolder_ViewBinding(ContestWinnersAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or has the wrong view
    // type, so a layout mismatch fails when the holder is created.
    target.iv_item_contest_winners_photo = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_winners_photo, "field 'iv_item_contest_winners_photo'", ImageView.class);
    target.iv_item_contest_winners_profile = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_winners_profile, "field 'iv_item_contest_winners_profile'", ImageView.class);
    target.tv_item_contest_winners_username = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_winners_username, "field 'tv_item_contest_winners_username'", TextView.class);
    target.tv_item_contest_winners_rank = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_winners_rank, "field 'tv_item_contest_winners_rank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestWinnersAdapter.ItemViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of silently nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_contest_winners_photo = null;
    target.iv_item_contest_winners_profile = null;
    target.tv_item_contest_winners_username = null;
    target.tv_item_contest_winners_rank = null;
  }
}
