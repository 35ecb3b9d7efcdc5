/*
 * Connects the six view fields of ContestsSearchFragment to views found by id in an inflated
 * layout, and clears them again on unbind.
 */
package com.alverex.app.contests.contests_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ContestsSearchFragment_ViewBinding implements Unbinder {
  private ContestsSearchFragment target;

  @UiThread
  public ContestsSearchFragment_ViewBinding(ContestsSearchFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the field's type. A missing or
    // wrongly typed view throws, with the field named in the message.
    target.srl_fr_contests_search = Utils.findRequiredViewAsType(source, R.id.srl_fr_contests_search, "field 'srl_fr_contests_search'", SwipeRefreshLayout.class);
    target.tv_contests_search = Utils.findRequiredViewAsType(source, R.id.tv_contests_search, "field 'tv_contests_search'", TextView.class);
    target.rv_fr_contests_search = Utils.findRequiredViewAsType(source, R.id.rv_fr_contests_search, "field 'rv_fr_contests_search'", RecyclerView.class);
    target.tv_contests_search_rv_suggest = Utils.findRequiredViewAsType(source, R.id.tv_contests_search_rv_suggest, "field 'tv_contests_search_rv_suggest'", TextView.class);
    target.fr_contests_search_rv_suggest = Utils.findRequiredViewAsType(source, R.id.fr_contests_search_rv_suggest, "field 'fr_contests_search_rv_suggest'", RecyclerView.class);
    target.fr_contests_search_no_data = Utils.findRequiredViewAsType(source, R.id.fr_contests_search_no_data, "field 'fr_contests_search_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestsSearchFragment target = this.target;
    // Calling unbind a second time throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment no longer refers to the views after unbinding.
    target.srl_fr_contests_search = null;
    target.tv_contests_search = null;
    target.rv_fr_contests_search = null;
    target.tv_contests_search_rv_suggest = null;
    target.fr_contests_search_rv_suggest = null;
    target.fr_contests_search_no_data = null;
  }
}
