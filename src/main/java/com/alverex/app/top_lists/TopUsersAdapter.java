/*
 * Adapts a list of users to rows of the top-users ranking, each showing a circular avatar, the
 * username, an optional full name and a fame count. The fragment supplies the list through
 * setItems and a click listener through setOnItemClickListener. Each row holder keeps a reference
 * to this adapter, reads that listener when its row is tapped and passes back the row's current
 * adapter position.
 */
package com.alverex.app.top_lists;

import android.content.Context;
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
import com.alverex.app.data.users.User;

import java.util.ArrayList;

public class TopUsersAdapter extends RecyclerView.Adapter
{
    /**
     * Held by reference and null until setItems is called; getItemCount then reports 0.
     */
    private ArrayList<User> users;

    public void setItems(final ArrayList<User> users)
    {
        this.users = users;
    }

    /**
     * Passes the position straight to the list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public User getItem(final int position)
    {
        return users.get(position);
    }

    @Override
    public int getItemCount()
    {
        return users != null ? users.size() : 0;
    }

    private Context context;

    public TopUsersAdapter(final Context context)
    {
        this.context = context;
    }

    public interface OnItemClickListener
    {
        void onItemClick(final int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read on every tap, so a listener set after the holders exist is still used.
     */
    public OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top_users, viewGroup, false);
        return new TopUsersAdapter.ItemViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The avatar URL is the user's CDN base, then "users/sm/", then the avatar name. The image
        // is loaded at 512 by 512 and cropped to a circle, with the default user picture shown
        // until it arrives.
        Glide.with(context).load(users.get(position).realmGet$cdn() + "users/sm/" + users.get(position).realmGet$avatar())
                .override(512, 512).transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.default_user)
                .crossFade()
                .into(((ItemViewHolder) holder).iv_item_top_users);

        ((ItemViewHolder) holder).tv_username_item_top_users.setText(users.get(position).realmGet$username());

        // The full name shows only when both parts exist, otherwise the view is hidden. Visibility
        // is set on every bind because a recycled row may still carry the state left by an earlier
        // user.
        if (users.get(position).realmGet$firstname() != null && users.get(position).realmGet$lastname() != null)
        {
            ((ItemViewHolder) holder).tv_fullname_item_top_users.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).tv_fullname_item_top_users.setText(users.get(position).realmGet$firstname() + " " + users.get(position).realmGet$lastname());
        }
        else
        {
            ((ItemViewHolder) holder).tv_fullname_item_top_users.setVisibility(View.GONE);
        }

        ((ItemViewHolder) holder).tv_fame_item_top_users.setText(String.valueOf(users.get(position).realmGet$total_votes() + " " + context.getString(R.string.fame)));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Back reference to the adapter, so a tap can reach whatever listener is current.
         */
        private TopUsersAdapter parent;

        @BindView(R.id.iv_item_top_users)         ImageView iv_item_top_users;
        @BindView(R.id.tv_username_item_top_users) TextView tv_username_item_top_users;
        @BindView(R.id.tv_fullname_item_top_users) TextView tv_fullname_item_top_users;
        @BindView(R.id.tv_fame_item_top_users)     TextView tv_fame_item_top_users;

        ItemViewHolder(final View itemView, final TopUsersAdapter parent)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);

            this.parent = parent;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view)
        {
            // getAdapterPosition is NO_POSITION while the list is being updated; such a tap is
            // dropped. A missing listener gives a NullPointerException.
            if (view == itemView && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                parent.getOnItemClickListener().onItemClick(getAdapterPosition());
            }
        }
    }
}
