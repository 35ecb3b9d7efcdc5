/*
 * Connects an AdapterContests.ItemViewHolder to the views of its row. The constructor finds the
 * image view and the name view in the inflated row and stores them in the holder's fields. unbind
 * sets those fields back to null, and each binding can be unbound only once.
 */
package com.alverex.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class AdapterContests$ItemViewHolder_ViewBinding implements Unbinder {
  private AdapterContests.ItemViewHolder target;

  @UiThread
  public AdapterContests$ItemViewHolder_ViewBinding(AdapterContests.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not of the given
    // class. The quoted field name appears in that error message.
    target.iv_item_contest = Utils.findRequiredViewAsType(source, R.id.iv_item_contest_image, "field 'iv_item_contest'", ImageView.class);
    target.tv_item_contest = Utils.findRequiredViewAsType(source, R.id.tv_item_contest_name, "field 'tv_item_contest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterContests.ItemViewHolder target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_contest = null;
    target.tv_item_contest = null;
  }
}
