/*
 * Binds the single spinner view of a loading row to its holder field, and clears it on unbind. A
 * second unbind throws because the holder reference is already null.
 */
package com.alverex.app.top_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class TopPhotosAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private TopPhotosAdapter.ProgressViewHolder target;

  @UiThread
  public TopPhotosAdapter$ProgressViewHolder_ViewBinding(TopPhotosAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the field if the layout lacks this id or the view is not a
    // ProgressWheel.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPhotosAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pw_item_progress = null;
  }
}
