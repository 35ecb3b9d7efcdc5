/*
 * RecyclerView adapter that lists contest rules, with each row's text set from a rule's
 * description. The list is supplied from outside through setItems. Row clicks travel from the
 * holder, through its reference to the adapter, to the adapter's listener as an adapter position.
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

import com.alverex.app.R;
import com.alverex.app.data.generic.Rule;

import java.util.List;

/**
 * Adapter holding a list of rules; rows are inflated from the top users layout.
 */
public class ContestRulesAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<Rule> rules;

    public ContestRulesAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Rule> rules) {
        // Keeps the caller's list reference and does not notify the RecyclerView, so the caller
        // must trigger a refresh after setting items.
        this.rules = rules;
    }

    public Rule getItem(int position) {
        // Throws if no list has been set or position is out of range.
        return rules.get(position);
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows, so the adapter can be attached before setItems is called.
        return rules != null ? rules.size() : 0;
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
        // Rows reuse the top-users layout, which has four bound views; only the username text is
        // filled in below.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top_users, viewGroup, false);
        vh = new ItemViewHolder(v, this);
        return vh;
    }

    /**
     * Writes the rule description into the username text view; the image and the other two text
     * views keep whatever the inflated layout holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).tv_username_item_top_users.setText(rules.get(position).description);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_item_top_users)
        ImageView iv_item_top_users;

        @BindView(R.id.tv_username_item_top_users)
        TextView tv_username_item_top_users;

        @BindView(R.id.tv_fullname_item_top_users)
        TextView tv_fullname_item_top_users;

        @BindView(R.id.tv_fame_item_top_users)
        TextView tv_fame_item_top_users;

        private ContestRulesAdapter parent;

        ItemViewHolder(View itemView, ContestRulesAdapter parent) {
            super(itemView);

            // Fills the @BindView fields from the row view through the generated binding.
            ButterKnife.bind(this, itemView);

            this.parent = parent;

            // The whole row is the click target, and onClick checks for it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // getAdapterPosition returns the holder's current position, or
                // RecyclerView.NO_POSITION (-1) while the row is being removed or the data is
                // awaiting a layout pass.
                parent.getOnItemClickListener().onItemClick(getAdapterPosition());
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(final int position);
    }
}
