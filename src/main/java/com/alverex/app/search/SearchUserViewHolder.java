/*
 * Holds one user row of the search list: it loads the user's sm image path into a circular avatar,
 * shows the username, and shows the full name only when both of its parts exist. A tap anywhere on
 * the row goes to the adapter's item click listener with the row's current adapter position.
 */
package com.alverex.app.search;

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

public class SearchUserViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = SearchUserViewHolder.class.getSimpleName();

    @BindView(R.id.iv_item_search_user) ImageView iv_item_search_user;
    @BindView(R.id.tv_username_item_search_user) TextView tv_username_item_search_user;
    @BindView(R.id.tv_fullname_item_search_user) TextView tv_fullname_item_search_user;


    private Context context;
    private SearchAdapter parent;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // The position is read when the tap happens, so it stays correct after rows are
                // inserted or moved.
                parent.getOnItemClickListener().onItemClick(getAdapterPosition());
            }
        }
    };
    public static SearchUserViewHolder newInstance(ViewGroup viewGroup, SearchAdapter adapter) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_user, viewGroup, false);
        return new SearchUserViewHolder(v, adapter);
    }

    public SearchUserViewHolder(View itemView, SearchAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context= itemView.getContext();
        parent = adapter;
        itemView.setOnClickListener(onClickListener);
    }

    public void setSearchUser(User mUser) {
        // Glide loads the image at 512 by 512 and crops it to a circle, showing default_user until
        // the image arrives.
        Glide.with(context).load(mUser.realmGet$paths().realmGet$sm())
                .override(512, 512)
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.default_user)
                .crossFade()
                .into(iv_item_search_user);

        tv_username_item_search_user.setText(mUser.realmGet$username());
        // Both names must be non-null; otherwise the line is hidden. The GONE branch is needed
        // because a recycled row could still show a previous user's name.
        if (mUser.realmGet$firstname() != null && mUser.realmGet$lastname() != null) {
            tv_fullname_item_search_user.setVisibility(View.VISIBLE);
            tv_fullname_item_search_user.setText(String.valueOf(mUser.realmGet$firstname() + " " + mUser.realmGet$lastname()));
        } else {
            tv_fullname_item_search_user.setVisibility(View.GONE);
        }
    }
}
