/*
 * Wires an AdapterMembers.ItemViewHolder to the five views of a member row: the avatar, the
 * username, the full name, and the follow and unfollow buttons. The constructor fills the holder's
 * fields by id and type. unbind clears each of them once, after which the holder no longer refers
 * to the row's views.
 */
package com.alverex.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class AdapterMembers$ItemViewHolder_ViewBinding implements Unbinder {
  private AdapterMembers.ItemViewHolder target;

  @UiThread
  public AdapterMembers$ItemViewHolder_ViewBinding(AdapterMembers.ItemViewHolder target,
      View source) {
    this.target = target;

    // If an id is missing or a view has another class, the lookup throws at construction, and the
    // message names the field.
    target.iv_item_member = Utils.findRequiredViewAsType(source, R.id.iv_item_member, "field 'iv_item_member'", ImageView.class);
    target.tv_username_item_member = Utils.findRequiredViewAsType(source, R.id.tv_username_item_member, "field 'tv_username_item_member'", TextView.class);
    target.tv_fullname_item_member = Utils.findRequiredViewAsType(source, R.id.tv_fullname_item_member, "field 'tv_fullname_item_member'", TextView.class);
    // Both buttons are looked up as AppCompatButton, the type the holder declares. The holder
    // attaches its click listener to them only after this binding has run.
    target.acb_follow_item_member = Utils.findRequiredViewAsType(source, R.id.acb_follow_item_member, "field 'acb_follow_item_member'", AppCompatButton.class);
    target.acb_unfollow_item_member = Utils.findRequiredViewAsType(source, R.id.acb_unfollow_item_member, "field 'acb_unfollow_item_member'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMembers.ItemViewHolder target = this.target;
    // A second unbind call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_member = null;
    target.tv_username_item_member = null;
    target.tv_fullname_item_member = null;
    target.acb_follow_item_member = null;
    target.acb_unfollow_item_member = null;
  }
}
