/*
 * Inflates and fills one contest row in the search results with an image, a name and an optional
 * description. A tap on the row is reported to the adapter's listener with the row's current
 * adapter position.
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
import com.alverex.app.data.contests.Contest;

public class SearchContestViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = SearchContestViewHolder.class.getSimpleName();

    @BindView(R.id.iv_item_search_contest) ImageView iv_item_search_contest;
    @BindView(R.id.tv_name_item_search_contest) TextView tv_name_item_search_contest;
    @BindView(R.id.tv_description_item_search_contest) TextView tv_description_item_search_contest;

    private Context context;

    private SearchAdapter parent;



    public static SearchContestViewHolder newInstance(ViewGroup viewGroup, SearchAdapter parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search_contest, viewGroup, false);

        return new SearchContestViewHolder(v, parent);
    }

    public SearchContestViewHolder(View itemView, SearchAdapter parent) {
        super(itemView);
        // The fields must be bound before setSearchContest uses them.
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();

        this.parent = parent;

        // The whole row is the click target, so the check in onClick compares against itemView.
        itemView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // getAdapterPosition is read at click time, so a row that moved after it was bound
                // still reports where it is now.
                parent.getOnItemClickListener().onItemClick(getAdapterPosition());
            }
        }
    };

    public void setSearchContest(Contest contest) {
        // Loads the contest's md image path, resized to 512 by 512 and cross-faded into place.
        Glide.with(context)
                .load(contest.paths.md)
                .override(512, 512)
                .crossFade()
                .into(iv_item_search_contest);

        tv_name_item_search_contest.setText(contest.name);

        // Hiding the description when it is null also clears text left over from the contest this
        // recycled holder showed before.
        if(contest.description != null) {
            tv_description_item_search_contest.setVisibility(View.VISIBLE);
            tv_description_item_search_contest.setText(contest.description);
        } else {
            tv_description_item_search_contest.setVisibility(View.GONE);
        }
    }
}
