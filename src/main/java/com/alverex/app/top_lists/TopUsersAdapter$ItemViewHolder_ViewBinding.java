/*
 * Fills the four views of a top-users row holder (avatar image, username, full name and fame text)
 * from the row layout by id; unbind sets those fields and its own target back to null.
 */
package com.alverex.app.top_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class TopUsersAdapter$ItemViewHolder_ViewBinding implements Unbinder
{
  private TopUsersAdapter.ItemViewHolder target;

  @UiThread
  public TopUsersAdapter$ItemViewHolder_ViewBinding(TopUsersAdapter.ItemViewHolder target, View source)
  {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or the view has another type, so
    // a layout mismatch shows up as soon as a holder is built.
    target.iv_item_top_users = Utils.findRequiredViewAsType(source, R.id.iv_item_top_users, "field 'iv_item_top_users'",
        ImageView.class);
    target.tv_username_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_username_item_top_users,
        "field 'tv_username_item_top_users'", TextView.class);
    target.tv_fullname_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_fullname_item_top_users,
        "field 'tv_fullname_item_top_users'", TextView.class);
    target.tv_fame_item_top_users = Utils.findRequiredViewAsType(source, R.id.tv_fame_item_top_users, "field 'tv_fame_item_top_users'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    TopUsersAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_top_users = null;
    target.tv_username_item_top_users = null;
    target.tv_fullname_item_top_users = null;
    target.tv_fame_item_top_users = null;
  }
}
