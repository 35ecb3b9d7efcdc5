/*
 * Shows a contest leaderboard in a RecyclerView. Each non-null item becomes a row with the
 * author's circular photo, username and vote count, and each null item becomes a progress wheel
 * row. The adapter shares its list with the caller through setItems and getItems and reads it at
 * bind time. Taps on the photo or username report a user click and taps on the count report a fame
 * click, both as adapter positions, to an optional OnItemClickListener.
 */
package com.alverex.app.contests.contest;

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
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.contests.ContestLeaderboardItem;

import java.util.List;

public class ContestLeaderboardAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;
    /**
     * Null until setItems is called; null elements stand for progress rows.
     */
    private List<ContestLeaderboardItem> contestLeaderboardItems;
    private Context context;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public ContestLeaderboardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object and sends no change notification, so the caller must notify
     * the adapter itself.
     */
    public void setItems(List<ContestLeaderboardItem> contestLeaderboardItems) {
        this.contestLeaderboardItems = contestLeaderboardItems;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [itemA, null] gives types 1 and 0, and the second row inflates
        // item_progress.
        return contestLeaderboardItems.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public ContestLeaderboardItem getItem(int position) {
        return contestLeaderboardItems.get(position);
    }

    // A null item removes the item at that position
    public void setItem(int position, ContestLeaderboardItem contestLeaderboardItem) {
        if (contestLeaderboardItem != null) {
            // Replacement sends no notification while removal does, so a replaced row is redrawn
            // only when it is next bound.
            contestLeaderboardItems.set(position, contestLeaderboardItem);
        }else{
            contestLeaderboardItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public List<ContestLeaderboardItem> getItems() {
        return contestLeaderboardItems;
    }

    public int getItemCount() {
        // A missing list is reported as zero rows.
        return contestLeaderboardItems != null ? contestLeaderboardItems.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contest_leaderboard, viewGroup, false);
            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Only leaderboard rows get data. The photo is the user's md image, requested at 512
            // by 512 and cropped to a circle. The count text uses a fixed English suffix, so 3
            // votes read "3 fames" whatever the locale, unlike the entries adapter, which takes
            // the word from resources.
            Glide.with(context)
                    .load(contestLeaderboardItems.get(position).photo.user.realmGet$paths().realmGet$md())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_user_photo);
            ((ItemViewHolder) holder).tv_item_username.setText(contestLeaderboardItems.get(position).photo.user.realmGet$username());
            ((ItemViewHolder) holder).tv_item_fame.setText(String.valueOf(contestLeaderboardItems.get(position).count_votes + " fames"));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static, so it reaches the adapter's listener through the parent that onCreateViewHolder
     * passes in.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ContestLeaderboardAdapter parent;

        @BindView(R.id.iv_item_user_photo)
        ImageView iv_item_user_photo;
        @BindView(R.id.tv_item_username)
        TextView tv_item_username;
        @BindView(R.id.tv_item_fame)
        TextView tv_item_fame;

        ItemViewHolder(View itemView, ContestLeaderboardAdapter parent) {
            super(itemView);
            this.parent = parent;

            //Bind View with Butterknife
            ButterKnife.bind(this, itemView);

            //set click listener
            iv_item_user_photo.setOnClickListener(this);
            // The photo and the username both report a user click.
            tv_item_username.setOnClickListener(this);
            tv_item_fame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so while it is null, taps are ignored.
            // getAdapterPosition is passed on unchecked and can be RecyclerView.NO_POSITION (-1)
            // while the row has no current position.
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_item_user_photo) {
                    parent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                } else if (v == tv_item_username) {
                    parent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                } else if (v == tv_item_fame) {
                    parent.getOnItemClickListener().onItemClickFame(getAdapterPosition());
                }
            }
        }
    }

    /**
     * An inner class, so each progress holder keeps a hidden reference to the adapter; binding
     * against itemView works because super(v) has already set it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);
            //Bind View with Butterknife
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The photo and username views both call onItemClickUser, so a listener cannot tell which of
     * them was tapped.
     */
    public interface OnItemClickListener {
        void onItemClickUser(int position);
        void onItemClickFame(int position);
    }
}
