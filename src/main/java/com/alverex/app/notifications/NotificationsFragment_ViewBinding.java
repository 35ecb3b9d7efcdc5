/*
 * Finds the notifications screen's swipe-to-refresh container, list and empty-state text in the
 * given view and writes them into the fragment's fields. Unbind nulls all three and clears its own
 * target, so a second unbind throws.
 */
package com.alverex.app.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  /**
   * There is only a source-view constructor, so the caller must pass the fragment's inflated
   * layout.
   */
  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so a broken layout fails
    // at bind time instead of on first use.
    target.notifications_refresh = Utils.findRequiredViewAsType(source, R.id.notifications_refresh, "field 'notifications_refresh'", SwipeRefreshLayout.class);
    target.notifications_list = Utils.findRequiredViewAsType(source, R.id.notifications_list, "field 'notifications_list'", RecyclerView.class);
    target.notifications_no_data = Utils.findRequiredViewAsType(source, R.id.notifications_no_data, "field 'notifications_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifications_refresh = null;
    target.notifications_list = null;
    target.notifications_no_data = null;
  }
}
