/*
 * Feeds a RecyclerView from a list of contests, where each non-null entry becomes a contest row
 * and each null entry becomes a progress wheel row. The Type given to the constructor sets every
 * contest row's size. A tap on a row reports its adapter position to the OnItemClickListener,
 * which holders read from the adapter at click time. The list is kept by reference and setItems
 * does not notify the RecyclerView, so callers have to notify it after changing items.
 */
package com.alverex.app.contests.contests_search;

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
import com.alverex.app.tools.Utils;

import java.util.List;

public class ContestsNewAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns these, and onCreateViewHolder treats any type other than VIEW_ITEM
     * as a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;
    private List<Contest> mContests;
    private Type mType;
    private OnItemClickListener onItemClickListener;

    public ContestsNewAdapter(Context context, Type type) {
        mContext = context;
        mType = type;
    }
    public void setItems(List<Contest> data) {
        mContests = data;
    }
    public Contest getItem(int position) {
        return  mContests.get(position);
    }

    public List<Contest> getItems() {
        return mContests;
    }

    /**
     * Only called for positions below getItemCount, so mContests is non-null here; for a list [a,
     * null], position 1 gives VIEW_PROG.
     */
    @Override
    public int getItemViewType(int position) {
        return mContests.get(position) != null  ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setItems.
        return mContests != null ? mContests.size() : 0;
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
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.contest_new_item, viewGroup, false);
            vh = new ItemViewHolder(v, mType, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_progress, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Progress rows need no data, so only contest rows are filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            Glide.with(mContext)
                    .load(mContests.get(position).paths.md)
                    .override(512, 512)
                    .crossFade()
                    .into(viewHolder.iv_contest_new_item);
            // The contest owner's avatar is loaded at the same size but cropped to a circle.
            Glide.with(mContext)
                    .load(mContests.get(position).user.paths.md)
                    .override(512, 512)
                    .transform(new GlideCircleTransform(mContext))
                    .crossFade()
                    .into(viewHolder.iv_contest_new_item_user);
            viewHolder.tv_contest_new_item_days.setText(mContests.get(position).remaining_time);
            viewHolder.tv_contest_new_item_name.setText(mContests.get(position).name);
            // Both branches set visibility because holders are recycled; without the GONE branch a
            // row with no locations could keep the button shown for an earlier contest.
            if (mContests.get(position).contest_location != null && mContests.get(position).contest_location.size() > 0) {
                viewHolder.ib_contest_new_item_location.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ib_contest_new_item_location.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface OnItemClickListener {
        void onItemClickContest(int position);
        void onItemClickUser(int position);
    }

    /**
     * Static, so it reaches the adapter through the parent reference passed in, which lets a
     * listener set after the holder is built still receive clicks.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ContestsNewAdapter parent;

        @BindView(R.id.iv_contest_new_item)
        ImageView iv_contest_new_item;
        @BindView(R.id.tv_contest_new_item_days)
        TextView tv_contest_new_item_days;
        @BindView(R.id.tv_contest_new_item_name)
        TextView tv_contest_new_item_name;
        @BindView(R.id.iv_contest_new_item_user)
        ImageView iv_contest_new_item_user;
        @BindView(R.id.ib_contest_new_item_location)
        ImageButton ib_contest_new_item_location;

        /**
         * The layout was inflated with a parent and attachToRoot false, so it already carries
         * layout params that can be resized here: FEATURED rows are 300 by 150 dp, and other rows
         * fill the width at 100 dp tall.
         */
        ItemViewHolder(View itemView, Type type, ContestsNewAdapter parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            if (type.equals(Type.FEATURED)) {
                itemView.getLayoutParams().width = Utils.convertDip2Pixels(itemView.getContext(), 300);
                itemView.getLayoutParams().height = Utils.convertDip2Pixels(itemView.getContext(), 150);
            } else {
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.getLayoutParams().height = Utils.convertDip2Pixels(itemView.getContext(), 100);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only clicks on the row view itself count, and nothing is reported while no listener
            // is set.
            if (parent.getOnItemClickListener() != null && view == itemView) {
                parent.getOnItemClickListener().onItemClickContest(this.getAdapterPosition());
            }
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

    /**
     * Picked once per adapter; every contest row it creates gets the same size.
     */
    enum Type {
        FEATURED,
        OTHERS
    }
}
