/*
 * Finds the fragment's refresh layout, two top switches and list by id in the inflated view and
 * assigns them to its fields, then clears all four on unbind. The fragment's onViewCreated relies
 * on this binding having run, since it uses all four fields right after binding.
 */
package com.alverex.app.settings.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class NotificationsSettingsFragment_ViewBinding implements Unbinder {
  private NotificationsSettingsFragment target;

  @UiThread
  public NotificationsSettingsFragment_ViewBinding(NotificationsSettingsFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has another type.
    target.notifications_settings_refresh = Utils.findRequiredViewAsType(source, R.id.notifications_settings_refresh, "field 'notifications_settings_refresh'", SwipeRefreshLayout.class);
    target.notifications_settings_switch_push = Utils.findRequiredViewAsType(source, R.id.notifications_settings_switch_push, "field 'notifications_settings_switch_push'", SwitchCompat.class);
    target.notifications_settings_switch_emails = Utils.findRequiredViewAsType(source, R.id.notifications_settings_switch_emails, "field 'notifications_settings_switch_emails'", SwitchCompat.class);
    target.notifications_settings_list = Utils.findRequiredViewAsType(source, R.id.notifications_settings_list, "field 'notifications_settings_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsSettingsFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifications_settings_refresh = null;
    target.notifications_settings_switch_push = null;
    target.notifications_settings_switch_emails = null;
    target.notifications_settings_list = null;
  }
}
