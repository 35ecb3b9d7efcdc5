/*
 * Binds the single progress indicator of a loading row to a ProgressViewHolder and releases it on
 * unbind, which may be called only once.
 */
package com.alverex.app.news_feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class NewsFeedAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private NewsFeedAdapter.ProgressViewHolder target;

  @UiThread
  public NewsFeedAdapter$ProgressViewHolder_ViewBinding(NewsFeedAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // Fails if the layout lacks this id or if the view there is not a ProgressWheel.
    target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call throws.
    this.target = null;

    target.pw_item_progress = null;
  }
}
