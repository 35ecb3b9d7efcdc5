/*
 * Feeds a RecyclerView from a list of notifications in which a null entry stands for a loading
 * row. getItemViewType maps each position to a notification row or a progress row, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills notification rows from
 * the entry: the background follows the read state, the avatar and preview load through Glide, and
 * the follow buttons depend on the type and the user's can_follow flag. Row holders route clicks
 * to the adapter's OnItemClickListener with the row's position. The list is held by reference, so
 * callers that change it must notify the adapter themselves.
 */
package com.alverex.app.notifications;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.NotificationType;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * View type for a non-null entry. Null entries get VIEW_PROG and render as the progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Kept as the caller's own list, not a copy. It stays null until setItems is called, and
     * getItemCount reports 0 meanwhile.
     */
    private List<Notification> notifications;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public NotificationAdapter(Context context) {
        this.context = context;
    }


    /**
     * Each callback receives the adapter position of the clicked row, which the caller resolves
     * with getItem.
     */
    public interface OnItemClickListener {

        void onItemClickCurrentUser(int position);

        void onItemClickMessage(int position);

        void onItemClickUnfollow(int position);

        void onItemClickFollow(int position);

    }


    /**
     * Only stores the reference. The caller must call a notify method for the RecyclerView to
     * redraw.
     */
    public void setItems(List<Notification> notifications) {
        this.notifications = notifications;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress row, anything else the full notification row.
        return notifications.get(position) != null ? VIEW_ITEM : VIEW_PROG;

    }


    public Notification getItem(int position) {
        return notifications.get(position);
    }


    /**
     * Returns the live list, so entries added through it (such as a null loading entry) become
     * adapter items.
     */
    public List<Notification> getItems() {
        return notifications;
    }


    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return notifications != null ? notifications.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
            // The adapter is passed in so the holder can read the click listener at click time. A
            // listener set after holders exist therefore still applies.
            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
            // Any type other than VIEW_ITEM, which here means VIEW_PROG, gets the progress layout.
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows carry no data, so only notification rows are bound.
        if (holder instanceof ItemViewHolder) {
            // Unread notifications get the white_extra_light background and read ones plain white.
            // Both branches set a colour because a recycled card would otherwise keep the previous
            // row's colour.
            if (notifications.get(position).is_read) {
                ((ItemViewHolder) holder).notification_card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                ((ItemViewHolder) holder).notification_card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white_extra_light));
            }
            // The avatar is loaded at 512 by 512, cropped to a circle by GlideCircleTransform and
            // cross-faded in.
            Glide.with(context).load(notifications.get(position).data.userAvatar).override(512, 512).transform(new GlideCircleTransform(context)).crossFade().into(((ItemViewHolder) holder).iv_current_user_notification);
            ((ItemViewHolder) holder).tv_message_notification.setText((notifications.get(position).data.getDescription()));
            ((ItemViewHolder) holder).tv_time_notification.setText((notifications.get(position).data.getTimeAgo()));

            // Each branch sets the preview and both buttons explicitly, because recycled holders
            // would otherwise keep an earlier row's visibility. For user_follow the preview is
            // hidden and at most one button shows.
            if (notifications.get(position).getType().equals(NotificationType.user_follow)) {
                ((ItemViewHolder) holder).iv_preview_notification.setVisibility(View.GONE);
                // With no user object, neither button shows. Otherwise can_follow true shows
                // Follow, and false shows Unfollow.
                if (notifications.get(position).data.object.user != null)
                    if (notifications.get(position).data.object.user.realmGet$can_follow()) {
                        ((ItemViewHolder) holder).acb_unfollow_notification.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).acb_follow_notification.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).acb_unfollow_notification.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).acb_follow_notification.setVisibility(View.GONE);
                    }
                else {
                    ((ItemViewHolder) holder).acb_unfollow_notification.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).acb_follow_notification.setVisibility(View.GONE);
                }
            } else {
                ((ItemViewHolder) holder).iv_preview_notification.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).acb_unfollow_notification.setVisibility(View.GONE);
                ((ItemViewHolder) holder).acb_follow_notification.setVisibility(View.GONE);
                // Every other type shows the preview image from data.getPreview, without the
                // circle transform.
                Glide.with(context).load(notifications.get(position).data.getPreview()).override(512, 512).crossFade().into(((ItemViewHolder) holder).iv_preview_notification);
            }

        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Static, so it holds no implicit adapter reference. The parent field supplies the adapter
     * instead.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.notification_card)
        CardView notification_card;

        @BindView(R.id.ll_current_user_notification)
        LinearLayout ll_current_user_notification;

        @BindView(R.id.iv_current_user_notification)
        ImageView iv_current_user_notification;

        @BindView(R.id.tv_message_notification)
        TextView tv_message_notification;

        @BindView(R.id.tv_time_notification)
        TextView tv_time_notification;

        @BindView(R.id.iv_preview_notification)
        ImageView iv_preview_notification;

        @BindView(R.id.acb_unfollow_notification)
        AppCompatButton acb_unfollow_notification;

        @BindView(R.id.acb_follow_notification)
        AppCompatButton acb_follow_notification;

        private NotificationAdapter parent;


        ItemViewHolder(View itemView, NotificationAdapter parent) {
            super(itemView);
            this.parent = parent;
            // Must run before the listeners are attached below, since the view fields are null
            // until bound.
            ButterKnife.bind(this, itemView);

            iv_current_user_notification.setOnClickListener(this);
            // The avatar and its surrounding layout get the same listener. onClick tells them
            // apart by comparing the clicked view.
            ll_current_user_notification.setOnClickListener(this);
            acb_unfollow_notification.setOnClickListener(this);
            acb_follow_notification.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set. Otherwise the clicked view picks the
            // callback, and getAdapterPosition supplies the row's current position.
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_current_user_notification) {
                    parent.getOnItemClickListener().onItemClickCurrentUser(getAdapterPosition());
                } else if (v == ll_current_user_notification) {
                    parent.getOnItemClickListener().onItemClickMessage(getAdapterPosition());
                } else if (v == acb_unfollow_notification) {
                    parent.getOnItemClickListener().onItemClickUnfollow(getAdapterPosition());
                } else if (v == acb_follow_notification) {
                    parent.getOnItemClickListener().onItemClickFollow(getAdapterPosition());
                }
            }
        }

    }


    /**
     * Row used for null entries. It only binds its wheel and handles no clicks.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;


        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }

    }


}
