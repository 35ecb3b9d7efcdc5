/*
 * Finds the tag row's two text views by id and stores them on the holder, then clears them on
 * unbind. A missing id or wrong view type fails with the field named in the message, and a second
 * unbind throws.
 */
package com.alverex.app.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SearchTagViewHolder_ViewBinding implements Unbinder {
  private SearchTagViewHolder target;

  @UiThread
  public SearchTagViewHolder_ViewBinding(SearchTagViewHolder target, View source) {
    this.target = target;

    target.tv_item_search_tag = Utils.findRequiredViewAsType(source, R.id.tv_item_search_tag, "field 'tv_item_search_tag'", TextView.class);
    target.tv_count_item_search_tag = Utils.findRequiredViewAsType(source, R.id.tv_count_item_search_tag, "field 'tv_count_item_search_tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_search_tag = null;
    target.tv_count_item_search_tag = null;
  }
}
