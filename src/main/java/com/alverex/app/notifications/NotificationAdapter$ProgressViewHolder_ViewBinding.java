/*
 * Binds and unbinds the single progress wheel of a NotificationAdapter.ProgressViewHolder. The
 * constructor requires the view by id, and unbind clears it once, throwing if it is called again.
 */
package com.alverex.app.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class NotificationAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.ProgressViewHolder target;

    @UiThread
    public NotificationAdapter$ProgressViewHolder_ViewBinding(NotificationAdapter.ProgressViewHolder target,
        View source) {
        this.target = target;

        // Throws if pw_item_progress is absent from source or is not a ProgressWheel.
        target.pw_item_progress = Utils.findRequiredViewAsType(source, R.id.pw_item_progress, "field 'pw_item_progress'", ProgressWheel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.ProgressViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pw_item_progress = null;
    }
}
