/*
 * Connects an ItemViewHolder's five view fields to views looked up by id inside the row view, and
 * clears them again on unbind. Each lookup fails with an error naming the field when the id is
 * absent or the view has another type.
 */
package com.alverex.app.contests.contests_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ContestsNewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContestsNewAdapter.ItemViewHolder target;

  @UiThread
  public ContestsNewAdapter$ItemViewHolder_ViewBinding(ContestsNewAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.iv_contest_new_item = Utils.findRequiredViewAsType(source, R.id.iv_contest_new_item, "field 'iv_contest_new_item'", ImageView.class);
    target.tv_contest_new_item_days = Utils.findRequiredViewAsType(source, R.id.tv_contest_new_item_days, "field 'tv_contest_new_item_days'", TextView.class);
    target.tv_contest_new_item_name = Utils.findRequiredViewAsType(source, R.id.tv_contest_new_item_name, "field 'tv_contest_new_item_name'", TextView.class);
    target.iv_contest_new_item_user = Utils.findRequiredViewAsType(source, R.id.iv_contest_new_item_user, "field 'iv_contest_new_item_user'", ImageView.class);
    target.ib_contest_new_item_location = Utils.findRequiredViewAsType(source, R.id.ib_contest_new_item_location, "field 'ib_contest_new_item_location'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before the views are cleared, so unbind works once
    // and any later call hits the check and throws IllegalStateException; clearing the fields
    // stops the holder keeping the row's views.
    ContestsNewAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_contest_new_item = null;
    target.tv_contest_new_item_days = null;
    target.tv_contest_new_item_name = null;
    target.iv_contest_new_item_user = null;
    target.ib_contest_new_item_location = null;
  }
}
