/*
 * Finds the four views of one contest entry row under a given root view, stores them in the
 * ItemViewHolder's fields, and clears those fields on unbind, which may run only once.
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

public class ContestEntriesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContestEntriesAdapter.ItemViewHolder target;

  @UiThread
  public ContestEntriesAdapter$ItemViewHolder_ViewBinding(ContestEntriesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the row layout
    // lacks the id or the view is not of the given class, so a broken item layout fails as soon as
    // the holder is built.
    target.iv_item_contest_entry_photo = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_entry_photo, "field 'iv_item_contest_entry_photo'", ImageView.class);
    target.iv_item_contest_entry_profile = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_entry_profile, "field 'iv_item_contest_entry_profile'", ImageView.class);
    target.tv_item_contest_entry_fame = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_entry_fame, "field 'tv_item_contest_entry_fame'", TextView.class);
    target.iv_item_contest_entry_vote = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_entry_vote, "field 'iv_item_contest_entry_vote'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestEntriesAdapter.ItemViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_contest_entry_photo = null;
    target.iv_item_contest_entry_profile = null;
    target.tv_item_contest_entry_fame = null;
    target.iv_item_contest_entry_vote = null;
  }
}
