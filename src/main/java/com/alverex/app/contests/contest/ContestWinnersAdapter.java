/*
 * RecyclerView adapter for contest winners that mixes two row kinds: real entries and null
 * placeholders shown as progress rows. The entry list is supplied and can be read or edited in
 * place through setItems, getItems and setItem. Entry rows load the entry photo and the author's
 * avatar with Glide and show a rank derived from the row position. Taps on either image reach the
 * adapter's listener as an adapter position.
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
import com.alverex.app.data.contests.ContestEntry;

import java.util.List;

public class ContestWinnersAdapter extends RecyclerView.Adapter {

    /**
     * These values are returned by getItemViewType and checked in onCreateViewHolder to choose the
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private OnItemClickListener onItemClickListener;
    private Context context;

    private List<ContestEntry> contestEntries;

    public ContestWinnersAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ContestEntry> contestEntries) {
        this.contestEntries = contestEntries;
    }

    // A null entry stands for the progress row
    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a null list is never reached here.
        return contestEntries.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public ContestEntry getItem(int position) {
        return contestEntries.get(position);
    }

    /**
     * Replaces the entry at position without notifying the RecyclerView, so the caller must refresh
     * the row; a null entry removes the row and notifies the removal.
     */
    public void setItem(int position, ContestEntry contestEntry) {

        // Replacing in place keeps the list size, while the null branch shrinks it by one and
        // shifts later entries down.
        if (contestEntry != null) {

            this.contestEntries.set(position, contestEntry);

        } else {

            this.contestEntries.remove(position);
            notifyItemRemoved(position);
        }
    }


    public List<ContestEntry> getItems() {

        // Returns the adapter's own list, so changes made through it are seen here without any
        // notification.
        return contestEntries;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the adapter is valid before setItems is called.
        return contestEntries != null ? contestEntries.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM, including VIEW_PROG, gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contest_winners, viewGroup, false);
            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Progress rows bind nothing; their spinner comes entirely from the layout.
        if (holder instanceof ItemViewHolder) {

            // Both images are requested at 512 by 512 with a cross-fade, and the avatar is also
            // cropped to a circle. The rank is the position plus one, so the first row shows "#1"
            // and the fourth shows "#4".
            Glide.with(context).load(contestEntries.get(position).photo.paths.sm).override(512, 512).crossFade().into(((ItemViewHolder) holder).iv_item_contest_winners_photo);
            Glide.with(context).load(contestEntries.get(position).photo.user.realmGet$paths().realmGet$md()).override(512, 512).transform(new GlideCircleTransform(context)).crossFade().into(((ItemViewHolder) holder).iv_item_contest_winners_profile);
            ((ItemViewHolder) holder).tv_item_contest_winners_username.setText(contestEntries.get(position).photo.user.realmGet$username());
            ((ItemViewHolder) holder).tv_item_contest_winners_rank.setText(String.valueOf("#" + (position + 1)));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_item_contest_winners_photo)
        ImageView iv_item_contest_winners_photo;

        @BindView(R.id.iv_item_contest_winners_profile)
        ImageView iv_item_contest_winners_profile;

        @BindView(R.id.tv_item_contest_winners_username)
        TextView tv_item_contest_winners_username;

        @BindView(R.id.tv_item_contest_winners_rank)
        TextView tv_item_contest_winners_rank;

        private ContestWinnersAdapter parent;

        ItemViewHolder(View itemView, ContestWinnersAdapter parent) {
            super(itemView);

            this.parent = parent;

            // Must run before the listeners are set, because the image fields stay null until
            // Butter Knife fills them.
            ButterKnife.bind(this, itemView);

            // Only the two images take clicks, and each is routed to its own listener method in
            // onClick.
            iv_item_contest_winners_photo.setOnClickListener(this);
            iv_item_contest_winners_profile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_item_contest_winners_photo) {
                    parent.getOnItemClickListener().onItemClickPhoto(getAdapterPosition());
                } else if (v == iv_item_contest_winners_profile) {
                    parent.getOnItemClickListener().onItemClickProfile(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Unlike ItemViewHolder this is a non-static inner class, so each instance holds a reference
     * to its adapter.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);

            // itemView is the view passed to super, so this binds against v.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {

        void onItemClickPhoto(final int position);
        void onItemClickProfile(final int position);
    }
}
