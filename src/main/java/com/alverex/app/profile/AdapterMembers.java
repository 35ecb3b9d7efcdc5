/*
 * Shows a list of User records in a RecyclerView, where a null entry stands for a loading row.
 * getItemViewType returns VIEW_PROG for null entries and VIEW_ITEM for all others, and
 * onCreateViewHolder inflates item_progress or item_member to match. A member row shows an avatar,
 * a username, an optional full name, and a follow or unfollow button chosen from can_follow.
 * Clicks on the row or on either button go from ItemViewHolder through getOnItemClickListener to
 * the single listener, which receives the holder's current adapter position.
 */
package com.alverex.app.profile;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.users.User;

import java.util.ArrayList;

public class AdapterMembers extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setItems runs and may contain null entries, each of which is drawn as a
     * progress row. The list is held by reference, so callers notify the adapter after changing
     * it.
     */
    private ArrayList<User> users;
    /**
     * Optional. While it is null, onClick ignores every click.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickItem(int position);

        void onItemClickFollow(int position);

        void onItemClickUnfollow(int position);
    }
    /**
     * These are the two view-type codes. onCreateViewHolder treats any value other than VIEW_ITEM
     * as a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public AdapterMembers(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [userA, userB, null] yields types 1, 1 and 0, so the third row
        // shows the progress wheel.
        return users.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    /**
     * Being non-static, each instance keeps a reference to its adapter. It holds only the wheel,
     * and onBindViewHolder gives it no data.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);
            // itemView is the v passed to super, so this binds against the inflated progress row.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Lets onClick fetch the listener at click time, so a listener set after this row was
         * created still receives its clicks.
         */
        private AdapterMembers parent;

        @BindView(R.id.iv_item_member)
        ImageView iv_item_member;
        @BindView(R.id.tv_username_item_member)
        TextView tv_username_item_member;
        @BindView(R.id.tv_fullname_item_member)
        TextView tv_fullname_item_member;
        @BindView(R.id.acb_follow_item_member)
        AppCompatButton acb_follow_item_member;
        @BindView(R.id.acb_unfollow_item_member)
        AppCompatButton acb_unfollow_item_member;

        ItemViewHolder(View itemView, AdapterMembers parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
            // The holder itself handles clicks on the whole row and on both buttons. onClick tells
            // them apart by the view it receives.
            itemView.setOnClickListener(this);
            acb_follow_item_member.setOnClickListener(this);
            acb_unfollow_item_member.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (parent.getOnItemClickListener() != null) {
                if (v == itemView) {
                    // getAdapterPosition is read when the click happens, so it reflects moves or
                    // removals since the row was bound. While the row is being removed, it can be
                    // RecyclerView.NO_POSITION.
                    parent.getOnItemClickListener().onItemClickItem(getAdapterPosition());
                } else if (v == this.acb_follow_item_member) {
                    parent.getOnItemClickListener().onItemClickFollow(getAdapterPosition());
                } else if (v == this.acb_unfollow_item_member) {
                    parent.getOnItemClickListener().onItemClickUnfollow(getAdapterPosition());
                }
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_member, viewGroup, false);
            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //If the holder type is ItemViewHolder
        if (holder instanceof ItemViewHolder) {
            // The avatar URL is cdn, then users/sm/, then avatar. default_user is shown while the
            // image loads, and the loaded image is sized to 512 by 512 and cropped to a circle.
            Glide.with(context)
                    .load(users.get(position).realmGet$cdn() + "users/sm/" + users.get(position).realmGet$avatar())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_member);

            ((ItemViewHolder) holder).tv_username_item_member.setText(users.get(position).realmGet$username());

            // Both names are required; if either one is null, the full-name view is hidden. The
            // other branch makes the view visible again, so a recycled row that hid it shows it
            // once more.
            if (users.get(position).realmGet$firstname() != null && users.get(position).realmGet$lastname() != null) {
                ((ItemViewHolder) holder).tv_fullname_item_member.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tv_fullname_item_member.setText(users.get(position).realmGet$firstname() + " " + users.get(position).realmGet$lastname());
            } else {
                ((ItemViewHolder) holder).tv_fullname_item_member.setVisibility(View.GONE);
            }

            // can_follow has three states. Null hides both buttons, true shows only follow, and
            // false shows only unfollow. Every branch sets both buttons, so a recycled row never
            // keeps an earlier state.
            if (users.get(position).realmGet$can_follow() == null) {
                ((ItemViewHolder) holder).acb_follow_item_member.setVisibility(View.GONE);
                ((ItemViewHolder) holder).acb_unfollow_item_member.setVisibility(View.GONE);
            } else if (users.get(position).realmGet$can_follow()) {
                ((ItemViewHolder) holder).acb_follow_item_member.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).acb_unfollow_item_member.setVisibility(View.GONE);
            } else if (!users.get(position).realmGet$can_follow()) {
                ((ItemViewHolder) holder).acb_follow_item_member.setVisibility(View.GONE);
                ((ItemViewHolder) holder).acb_unfollow_item_member.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
