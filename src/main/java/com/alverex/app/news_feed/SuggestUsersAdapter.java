/*
 * Feeds a RecyclerView of suggested users from a list that may contain null entries. Each null
 * becomes a row with a progress wheel, and each User becomes a row with an avatar, a username and
 * follow controls. Clicks on a user row go through its view holder to one OnItemClickListener
 * together with the row's adapter position, split into user, follow and unfollow actions. The list
 * comes from the caller through setItems and is read directly on every bind.
 */
package com.alverex.app.news_feed;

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

import java.util.List;

public class SuggestUsersAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: a non-null user maps to VIEW_ITEM and a null entry to VIEW_PROG, and
     * onCreateViewHolder uses the code to pick the layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Null until setItems is called; getItemCount treats that as an empty list.
     */
    private List<User> mUsers;

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    /**
     * Binds its four views by id when created and registers itself as the click listener of each,
     * so one onClick handles all of them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_item_user_photo)
        ImageView iv_item_user_photo;
        @BindView(R.id.tv_item_username)
        TextView tv_item_username;
        @BindView(R.id.acb_item_unfollow)
        AppCompatButton acb_item_unfollow;
        @BindView(R.id.acb_item_follow)
        AppCompatButton acb_item_follow;

        private SuggestUsersAdapter mParent;

        ItemViewHolder(View itemView, SuggestUsersAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mParent = parent;
            iv_item_user_photo.setOnClickListener(this);
            tv_item_username.setOnClickListener(this);
            acb_item_unfollow.setOnClickListener(this);
            acb_item_follow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, clicks are dropped. Tapping the avatar or the name both open the
            // user. The position is read at click time through getAdapterPosition, so it follows
            // the row's current place in the adapter.
            if (mParent.getOnItemClickListener() != null) {
                if (view == iv_item_user_photo || view == tv_item_username)
                    mParent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                else if (view == acb_item_unfollow)
                    mParent.getOnItemClickListener().onItemClickUnfollow(getAdapterPosition());
                else if (view == acb_item_follow)
                    mParent.getOnItemClickListener().onItemClickFollow(getAdapterPosition());
            }
        }
    }

    /**
     * Holds only the progress wheel. onBindViewHolder never touches it, so the wheel keeps the
     * state its layout gives it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }
    }

    public SuggestUsersAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list itself, not a copy, and sends no change notification, so a refresh
     * has to be triggered separately for the rows to change.
     */
    public void setItems(List<User> users) {
        this.mUsers = users;
    }

    /**
     * Replaces one entry in place, which also writes into the caller's list; like setItems, it
     * sends no notification.
     */
    public void setItem(int position, User user) {
        mUsers.set(position, user);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [userA, userB, null], positions 0 and 1 give VIEW_ITEM and
        // position 2 gives VIEW_PROG.
        return this.mUsers.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public User getItem(int position) {
        return mUsers.get(position);
    }

    public List<User> getItems() {
        return mUsers;
    }

    @Override
    public int getItemCount() {
        return mUsers != null ? mUsers.size() : 0;
    }

    //click listener
    public interface OnItemClickListener {
        void onItemClickUser(int position);

        void onItemClickUnfollow(int position);

        void onItemClickFollow(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggest_user, viewGroup, false);
            vh = new SuggestUsersAdapter.ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress_horizontal, viewGroup, false);
            vh = new SuggestUsersAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SuggestUsersAdapter.ItemViewHolder) {
            // Loads the user's md path, resized to 512 by 512 and passed through
            // GlideCircleTransform, then cross-fades it into the avatar view.
            Glide.with(mContext)
                    .load(mUsers.get(position).realmGet$paths().realmGet$md())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(mContext))
                    .crossFade()
                    .into(((SuggestUsersAdapter.ItemViewHolder) holder).iv_item_user_photo);
            ((SuggestUsersAdapter.ItemViewHolder) holder).tv_item_username.setText(mUsers.get(position).realmGet$username());
            // can_follow has three states: null hides both buttons, true shows only Follow, and
            // false shows only Unfollow. Every branch sets both buttons, which matters because
            // reused holders would otherwise keep the previous row's visibility.
            if(mUsers.get(position).realmGet$can_follow() == null) {
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_follow.setVisibility(View.GONE);
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_unfollow.setVisibility(View.GONE);
            } else if(mUsers.get(position).realmGet$can_follow()) {
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_follow.setVisibility(View.VISIBLE);
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_unfollow.setVisibility(View.GONE);
            } else {
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_follow.setVisibility(View.GONE);
                ((SuggestUsersAdapter.ItemViewHolder) holder).acb_item_unfollow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only defers to the base class; nothing extra is set up on attach.
        super.onAttachedToRecyclerView(recyclerView);
    }

}
