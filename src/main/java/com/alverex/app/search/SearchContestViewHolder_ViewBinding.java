/*
 * Finds the contest row's three views by id in the inflated item layout and assigns them to the
 * holder's fields, throwing if any is missing or has another type; unbind clears them again.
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

public class SearchContestViewHolder_ViewBinding implements Unbinder {
  private SearchContestViewHolder target;

  @UiThread
  public SearchContestViewHolder_ViewBinding(SearchContestViewHolder target, View source) {
    this.target = target;

    target.iv_item_search_contest = Utils.findRequiredViewAsType(source, R.id.iv_item_search_contest, "field 'iv_item_search_contest'", ImageView.class);
    target.tv_name_item_search_contest = Utils.findRequiredViewAsType(source, R.id.tv_name_item_search_contest, "field 'tv_name_item_search_contest'", TextView.class);
    target.tv_description_item_search_contest = Utils.findRequiredViewAsType(source, R.id.tv_description_item_search_contest, "field 'tv_description_item_search_contest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContestViewHolder target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.iv_item_search_contest = null;
    target.tv_name_item_search_contest = null;
    target.tv_description_item_search_contest = null;
  }
}
