/*
 * Shows contest entries in a RecyclerView. Each list element becomes an entry row, or a row
 * holding a progress wheel when the element is null. The caller supplies the list through
 * setItems, and the adapter reads that same list object at bind time. Entry rows load the entry
 * photo and the author's circular profile picture with Glide, show the vote count, and show a star
 * when voting applies. Taps on the photo, profile, count or star go to an OnItemClickListener as
 * adapter positions.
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

public class ContestEntriesAdapter extends RecyclerView.Adapter {

    /**
     * The holders read this at click time, so setting it after rows exist still takes effect;
     * while it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * May contain nulls, which mark progress rows. It stays null until setItems is called, and
     * until then the adapter reports zero items.
     */
    private List<ContestEntry> contestEntries;
    private Context context;

    /**
     * Any view type other than VIEW_ITEM falls through to the progress layout in
     * onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public ContestEntriesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself and sends no change notification, so the caller has to
     * notify the adapter afterwards for the change to appear.
     */
    public void setItems(List<ContestEntry> contestEntries) {
        this.contestEntries = contestEntries;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list [entryA, entryB, null] yields types 1, 1, 0, so the third row shows
        // a progress wheel.
        return contestEntries.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public ContestEntry getItem(int position) {
        return contestEntries.get(position);
    }

    // A null entry removes the item at that position
    public void setItem(int position, ContestEntry contestEntry) {
        if (contestEntry != null) {
            // Unlike removal, replacing an entry sends no notification, so a changed row keeps its
            // old look until it is rebound.
            contestEntries.set(position, contestEntry);
        }else{
            contestEntries.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns the shared list, not a copy; changes made through it bypass the adapter's
     * notifications.
     */
    public List<ContestEntry> getItems() {
        return contestEntries;
    }

    public int getItemCount() {
        // A null list counts as empty, which also keeps RecyclerView from calling getItemViewType
        // on it.
        return contestEntries != null ? contestEntries.size() : 0;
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
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contest_entry, viewGroup, false);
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
            // Only entry rows are filled, because progress rows need no data. Both images are
            // requested at 512 by 512 pixels: the photo from its sm path, and the profile picture
            // from the author's md path, cropped to a circle. The count text is the vote count, a
            // space and the fame string, so 12 votes read "12 " followed by that string.
            Glide.with(context)
                    .load(contestEntries.get(position).photo.paths.sm)
                    .override(512, 512)
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_contest_entry_photo);
            Glide.with(context)
                    .load(contestEntries.get(position).photo.user.realmGet$paths().realmGet$md())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_contest_entry_profile);
            ((ItemViewHolder) holder).tv_item_contest_entry_fame.setText(String.valueOf(contestEntries.get(position).count_votes + " " +
                    context.getString(R.string.fame)));
            // The star shows only when can_vote is set and the entry's contest has status
            // "active"; can_vote is checked first, so status is never read for an entry without a
            // vote flag. A true flag shows the outline star and a false flag the filled star; a
            // null flag hides the star.
            if(contestEntries.get(position).can_vote != null && contestEntries.get(position).contest.status.equals("active")){
                ((ItemViewHolder) holder).iv_item_contest_entry_vote.setVisibility(View.VISIBLE);
                if(contestEntries.get(position).can_vote){
                    ((ItemViewHolder) holder).iv_item_contest_entry_vote.setImageResource(R.drawable.icon_star_outline);
                }else{
                    ((ItemViewHolder) holder).iv_item_contest_entry_vote.setImageResource(R.drawable.icon_star);
                }
            }else{
                ((ItemViewHolder) holder).iv_item_contest_entry_vote.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static, so it keeps an explicit parent reference to reach the adapter's listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ContestEntriesAdapter parent;

        @BindView(R.id.iv_item_contest_entry_photo)
        ImageView iv_item_contest_entry_photo;
        @BindView(R.id.iv_item_contest_entry_profile)
        ImageView iv_item_contest_entry_profile;
        @BindView(R.id.iv_item_contest_entry_vote)
        ImageView iv_item_contest_entry_vote;
        @BindView(R.id.tv_item_contest_entry_fame)
        TextView tv_item_contest_entry_fame;

        ItemViewHolder(View itemView, ContestEntriesAdapter parent) {
            super(itemView);
            this.parent = parent;

            //Bind View with Butterknife
            ButterKnife.bind(this, itemView);

            //set click listener
            iv_item_contest_entry_photo.setOnClickListener(this);
            iv_item_contest_entry_profile.setOnClickListener(this);
            tv_item_contest_entry_fame.setOnClickListener(this);
            iv_item_contest_entry_vote.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // All four views share this handler, which tells them apart by identity. The position
            // comes from getAdapterPosition at click time and is passed on unchecked, so it can be
            // RecyclerView.NO_POSITION (-1) when the row has no current position.
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_item_contest_entry_photo) {
                    parent.getOnItemClickListener().onItemClickPhoto(getAdapterPosition());
                } else if (v == iv_item_contest_entry_profile) {
                    parent.getOnItemClickListener().onItemClickProfile(getAdapterPosition());
                } else if (v == tv_item_contest_entry_fame) {
                    parent.getOnItemClickListener().onItemClickFame(getAdapterPosition());
                } else if (v == iv_item_contest_entry_vote) {
                    parent.getOnItemClickListener().onItemClickVote(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Unlike ItemViewHolder, this is an inner class, so each instance also holds a reference to
     * its adapter.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        /**
         * super(v) sets itemView, so binding against it finds the wheel inside the inflated
         * item_progress layout.
         */
        public ProgressViewHolder(View v) {
            super(v);
            //Bind View with Butterknife
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each method receives the adapter position of the tapped row, which callers can map back to
     * an entry through getItem.
     */
    public interface OnItemClickListener {
        void onItemClickPhoto(int position);
        void onItemClickProfile(int position);
        void onItemClickFame(int position);
        void onItemClickVote(int position);
    }
}
