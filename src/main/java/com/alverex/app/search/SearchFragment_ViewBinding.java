/*
 * Looks up each of the fragment's five annotated views by id in the given layout, stores it in the
 * matching field, and clears those fields on unbind. Utils.findRequiredViewAsType throws if an id
 * is missing or its view has another type, and the message names the field.
 */
package com.alverex.app.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.srl_fr_search = Utils.findRequiredViewAsType(source, R.id.srl_fr_search, "field 'srl_fr_search'", SwipeRefreshLayout.class);
    target.rv_fr_search = Utils.findRequiredViewAsType(source, R.id.rv_fr_search, "field 'rv_fr_search'", RecyclerView.class);
    target.tv_search_fr_search = Utils.findRequiredViewAsType(source, R.id.tv_search_fr_search, "field 'tv_search_fr_search'", TextView.class);
    target.aet_fr_search = Utils.findRequiredViewAsType(source, R.id.aet_fr_search, "field 'aet_fr_search'", AppCompatEditText.class);
    target.tv_delete_fr_search = Utils.findRequiredViewAsType(source, R.id.tv_delete_fr_search, "field 'tv_delete_fr_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.srl_fr_search = null;
    target.rv_fr_search = null;
    target.tv_search_fr_search = null;
    target.aet_fr_search = null;
    target.tv_delete_fr_search = null;
  }
}
