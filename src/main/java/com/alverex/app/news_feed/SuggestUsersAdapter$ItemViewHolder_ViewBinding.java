/*
 * Looks up each view of a SuggestUsersAdapter.ItemViewHolder by its layout id and assigns it to
 * the matching holder field, and unbind clears those fields again. Utils.findRequiredViewAsType
 * throws if an id is missing from the layout or the view has another type, naming the field in the
 * message. unbind may run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.alverex.app.news_feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SuggestUsersAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SuggestUsersAdapter.ItemViewHolder target;

  @UiThread
  public SuggestUsersAdapter$ItemViewHolder_ViewBinding(SuggestUsersAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_item_user_photo = Utils.findRequiredViewAsType(source, R.id.iv_item_user_photo, "field 'iv_item_user_photo'", ImageView.class);
    target.tv_item_username = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tv_item_username'", TextView.class);
    target.acb_item_unfollow = Utils.findRequiredViewAsType(source, R.id.acb_item_unfollow, "field 'acb_item_unfollow'", AppCompatButton.class);
    target.acb_item_follow = Utils.findRequiredViewAsType(source, R.id.acb_item_follow, "field 'acb_item_follow'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestUsersAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_user_photo = null;
    target.tv_item_username = null;
    target.acb_item_unfollow = null;
    target.acb_item_follow = null;
  }
}
