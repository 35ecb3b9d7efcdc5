/*
 * Looks up the eight views of one contest row inside the row's root view and stores each in the
 * matching field of the given ItemViewHolder, then sets those fields back to null on unbind. The
 * constructor does all the binding in one pass. unbind may run only once per instance, because it
 * drops the held holder before nulling the fields.
 */
package com.alverex.app.contests.generic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ContestsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private ContestsAdapter.ItemViewHolder target;

  @UiThread
  public ContestsAdapter$ItemViewHolder_ViewBinding(ContestsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the quoted field if the id is absent
    // from source or the view is not of the given class, so a row layout that lacks any of these
    // ids fails at bind time rather than on first use.
    target.iv_item_contest_image = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_image, "field 'iv_item_contest_image'", ImageView.class);
    target.iv_item_contest_user = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_user, "field 'iv_item_contest_user'", ImageView.class);
    target.ib_item_contest_location = Utils.findRequiredViewAsType(source, R.id.ib_item_contest_location, "field 'ib_item_contest_location'", ImageButton.class);
    target.tv_item_contest_tag = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_tag, "field 'tv_item_contest_tag'", TextView.class);
    target.tv_item_contest_name = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_name, "field 'tv_item_contest_name'", TextView.class);
    target.tv_item_contest_participations = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_participations, "field 'tv_item_contest_participations'", TextView.class);
    target.tv_item_contest_days_Left = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_days_Left, "field 'tv_item_contest_days_Left'", TextView.class);
    target.tv_item_contest_prizes = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_prizes, "field 'tv_item_contest_prizes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestsAdapter.ItemViewHolder target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_contest_image = null;
    target.iv_item_contest_user = null;
    target.ib_item_contest_location = null;
    target.tv_item_contest_tag = null;
    target.tv_item_contest_name = null;
    target.tv_item_contest_participations = null;
    target.tv_item_contest_days_Left = null;
    target.tv_item_contest_prizes = null;
  }
}
