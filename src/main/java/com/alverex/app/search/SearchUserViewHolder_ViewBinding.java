/*
 * Finds the user row's avatar image and two text views by id and stores them on the holder, then
 * clears them on unbind. A missing id or wrong view type fails with the field named in the
 * message.
 */
package com.alverex.app.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SearchUserViewHolder_ViewBinding implements Unbinder {
  private SearchUserViewHolder target;

  @UiThread
  public SearchUserViewHolder_ViewBinding(SearchUserViewHolder target, View source) {
    this.target = target;

    target.iv_item_search_user = Utils.findRequiredViewAsType(source, R.id.iv_item_search_user, "field 'iv_item_search_user'", ImageView.class);
    target.tv_username_item_search_user = Utils.findRequiredViewAsType(source, R.id.tv_username_item_search_user, "field 'tv_username_item_search_user'", TextView.class);
    target.tv_fullname_item_search_user = Utils.findRequiredViewAsType(source, R.id.tv_fullname_item_search_user, "field 'tv_fullname_item_search_user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing fields that were
    // already cleared.
    this.target = null;

    target.iv_item_search_user = null;
    target.tv_username_item_search_user = null;
    target.tv_fullname_item_search_user = null;
  }
}
