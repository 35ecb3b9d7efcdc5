/*
 * Adapts a list of Contest objects to a RecyclerView, where each non-null entry becomes a contest
 * card and each null entry becomes a loading row with a progress wheel. The caller hands in the
 * list with setItems and must notify the adapter itself. onCreateViewHolder picks the layout from
 * getItemViewType, and onBindViewHolder fills only card rows from the contest at that position.
 * Card clicks go from ItemViewHolder through the adapter's stored listener, which is looked up at
 * click time, so a listener set after the rows exist still receives them.
 */
package com.alverex.app.contests.generic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.contests.Contest;

import java.util.List;

public class ContestsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder. Any type
     * other than VIEW_ITEM inflates a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;
    private ContestsAdapter.OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied. getItems hands out this same list, so entries added or
     * removed through it change what the adapter shows once it is notified.
     */
    private List<Contest> mContests;

    public ContestsAdapter(Context context) {
        this.mContext = context;
    }

    public void setItems(List<Contest> contests) {
        this.mContests = contests;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a placeholder row. For example, ten contests plus a trailing null
        // give ten card rows at positions 0 to 9 and one progress row at position 10.
        return mContests.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public Contest getItem(int position) {
        return mContests.get(position);
    }

    public List<Contest> getItems() {
        return mContests;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems is called, so the RecyclerView asks for no view types or
        // bindings until a list exists.
        return mContests != null ? mContests.size() : 0;
    }

    public void setOnItemClickListener(final ContestsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ContestsAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;
        View v;

        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_contest, viewGroup, false);
            vh = new ContestsAdapter.ItemViewHolder(v, this);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_progress, viewGroup, false);
            vh = new ContestsAdapter.ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Progress rows have nothing to bind, so only card rows pass this check.
        if (holder instanceof ItemViewHolder) {

            ContestsAdapter.ItemViewHolder viewHolder = (ContestsAdapter.ItemViewHolder) holder;

            // Both images are requested at 512 by 512 pixels. The user picture is also passed
            // through GlideCircleTransform.
            Glide.with(mContext).load(mContests.get(position).paths.md).override(512, 512)
                    .crossFade().into(viewHolder.iv_item_contest_image);

            Glide.with(mContext).load(mContests.get(position).user.paths.md)
                    .override(512, 512).transform(new GlideCircleTransform(mContext)).crossFade()
                    .into(viewHolder.iv_item_contest_user);

            // The location button shows only when the contest has at least one location entry.
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // the previous row left.
            if (mContests.get(position).contest_location != null
                    && mContests.get(position).contest_location.size() > 0)
                viewHolder.ib_item_contest_location.setVisibility(View.VISIBLE);
            else
                viewHolder.ib_item_contest_location.setVisibility(View.GONE);

            // The tag text is the primary tag's name with a '#' in front, so a name "beach" shows
            // as "#beach".
            if (mContests.get(position).primary_tag != null) {
                viewHolder.tv_item_contest_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_item_contest_tag.setText(String.valueOf("#" + mContests.get(position).primary_tag.name));
            } else
                viewHolder.tv_item_contest_tag.setVisibility(View.GONE);

            viewHolder.tv_item_contest_name.setText(mContests.get(position).name);

            viewHolder.tv_item_contest_participations.setText(String.valueOf(mContests.get(position).total_photos));
            viewHolder.tv_item_contest_days_Left.setText(String.valueOf(mContests.get(position).remaining_days));
            viewHolder.tv_item_contest_prizes.setText(String.valueOf(mContests.get(position).total_prizes));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface OnItemClickListener {

        void onItemClickUser(int position);

        void onItemClickContest(int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_item_contest_image)
        ImageView iv_item_contest_image;
        @BindView(R.id.iv_item_contest_user)
        ImageView iv_item_contest_user;
        @BindView(R.id.ib_item_contest_location)
        ImageButton ib_item_contest_location;
        @BindView(R.id.tv_item_contest_tag)
        TextView tv_item_contest_tag;
        @BindView(R.id.tv_item_contest_name)
        TextView tv_item_contest_name;
        @BindView(R.id.tv_item_contest_participations)
        TextView tv_item_contest_participations;
        @BindView(R.id.tv_item_contest_days_Left)
        TextView tv_item_contest_days_Left;
        @BindView(R.id.tv_item_contest_prizes)
        TextView tv_item_contest_prizes;

        private ContestsAdapter parent;

        ItemViewHolder(View itemView, ContestsAdapter parent) {

            super(itemView);

            this.parent = parent;

            ButterKnife.bind(this, itemView);

            // Only the row's root view is registered here, which is why onClick compares v with
            // itemView.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Nothing happens while no listener is set. The position comes from getAdapterPosition
            // at click time, so it matches the row's current place in the adapter.
            if (parent.getOnItemClickListener() != null)
                if (v == itemView)
                    parent.getOnItemClickListener().onItemClickContest(getAdapterPosition());
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {

            super(v);

            ButterKnife.bind(this, itemView);
        }
    }
}
