/*
 * Looks up the row switch inside a list item view and stores it on the row holder's field, then
 * clears that field again on unbind. The constructor must run before the holder touches the
 * switch, and unbind may run only once per binding.
 */
package com.alverex.app.settings.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class NotificationsSettingsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NotificationsSettingsAdapter.ItemViewHolder target;

  @UiThread
  public NotificationsSettingsAdapter$ItemViewHolder_ViewBinding(
      NotificationsSettingsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.notifications_settings_item_switch = Utils.findRequiredViewAsType(source, R.id.notifications_settings_item_switch, "field 'notifications_settings_item_switch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsSettingsAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifications_settings_item_switch = null;
  }
}
