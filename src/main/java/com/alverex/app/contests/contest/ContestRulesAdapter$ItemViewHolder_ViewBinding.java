/*
 * Butter Knife binding for the rules list row holder: the constructor looks up four views by id in
 * the row and stores them in the holder's fields, and unbind clears them again.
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

public class ContestRulesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContestRulesAdapter.ItemViewHolder target;

  @UiThread
  public ContestRulesAdapter$ItemViewHolder_ViewBinding(ContestRulesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the layout lacks the id
    // or the view has another type.
    target.iv_item_top_users = Utils.findRequiredViewAsType(source, R.id.iv_item_top_users, "field 'iv_item_top_users'", ImageView.class);
    target.tv_username_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_username_item_top_users, "field 'tv_username_item_top_users'", TextView.class);
    target.tv_fullname_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_fullname_item_top_users, "field 'tv_fullname_item_top_users'", TextView.class);
    target.tv_fame_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_fame_item_top_users, "field 'tv_fame_item_top_users'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestRulesAdapter.ItemViewHolder target = this.target;
    // The target is read and nulled before the fields are cleared, so a second unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_top_users = null;
    target.tv_username_item_top_users = null;
    target.tv_fullname_item_top_users = null;
    target.tv_fame_item_top_users = null;
  }
}
