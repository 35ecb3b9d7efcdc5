/*
 * Binds the eight views of one notification row to the fields of a
 * NotificationAdapter.ItemViewHolder, and clears them again. The constructor looks up each view by
 * its resource id inside the given source view and stores it in the matching holder field. unbind
 * drops the holder reference and nulls those same fields. Each binding can be unbound only once,
 * because a second call finds the target gone and throws.
 */
package com.alverex.app.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class NotificationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
     */
    private NotificationAdapter.ItemViewHolder target;

    @UiThread
    public NotificationAdapter$ItemViewHolder_ViewBinding(NotificationAdapter.ItemViewHolder target,
        View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType fails when the id is absent from source
        // or the view is not of the given class. The quoted field name is used in that failure
        // message.
        target.notification_card = Utils.findRequiredViewAsType(source, R.id.notification_card, "field 'notification_card'", CardView.class);
        target.ll_current_user_notification = Utils.findRequiredViewAsType(source, R.id.ll_current_user_notification, "field 'll_current_user_notification'", LinearLayout.class);
        target.iv_current_user_notification = Utils.findRequiredViewAsType(source, R.id.iv_current_user_notification, "field 'iv_current_user_notification'", ImageView.class);
        target.tv_message_notification = Utils.findRequiredViewAsType(source, R.id.tv_message_notification, "field 'tv_message_notification'", TextView.class);
        target.tv_time_notification = Utils.findRequiredViewAsType(source, R.id.tv_time_notification, "field 'tv_time_notification'", TextView.class);
        target.iv_preview_notification = Utils.findRequiredViewAsType(source, R.id.iv_preview_notification, "field 'iv_preview_notification'", ImageView.class);
        target.acb_unfollow_notification = Utils.findRequiredViewAsType(source, R.id.acb_unfollow_notification, "field 'acb_unfollow_notification'", AppCompatButton.class);
        target.acb_follow_notification = Utils.findRequiredViewAsType(source, R.id.acb_follow_notification, "field 'acb_follow_notification'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.ItemViewHolder target = this.target;
        // The local copy lets the holder's fields still be cleared after this.target is nulled. A
        // second call throws here instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notification_card = null;
        target.ll_current_user_notification = null;
        target.iv_current_user_notification = null;
        target.tv_message_notification = null;
        target.tv_time_notification = null;
        target.iv_preview_notification = null;
        target.acb_unfollow_notification = null;
        target.acb_follow_notification = null;
    }
}
