/*
 * Holds one tag row of the search list: it shows the tag name prefixed with # and a count line
 * below it. A tap anywhere on the row goes to the adapter's item click listener with the row's
 * current adapter position.
 */
package com.alverex.app.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.models.tags.Tag;

public class SearchTagViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = SearchTagViewHolder.class.getSimpleName();

    @BindView(R.id.tv_item_search_tag) TextView tv_item_search_tag;
    @BindView(R.id.tv_count_item_search_tag) TextView tv_count_item_search_tag;

    private Context context;
    private SearchAdapter parent;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // The position is read at tap time rather than stored when the row is bound;
                // RecyclerView returns NO_POSITION (-1) while the row is being removed.
                parent.getOnItemClickListener().onItemClick(getAdapterPosition());
            }
        }
    };
    public static SearchTagViewHolder newInstance(ViewGroup viewGroup, SearchAdapter adapter) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_tag, viewGroup, false);
        return new SearchTagViewHolder(v, adapter);
    }

    public SearchTagViewHolder(View itemView, SearchAdapter adapter) {
        super(itemView);
        // The views are bound before the context and the click listener are set, so setSearchTag
        // works once the constructor returns.
        ButterKnife.bind(this, itemView);
        context= itemView.getContext();
        parent = adapter;
        itemView.setOnClickListener(onClickListener);
    }

    public void setSearchTag(Tag mTag) {
        tv_item_search_tag.setText(String.valueOf("#" + mTag.name));
        // The count text is the tag's status value followed by a space and the localized posts
        // string; for example, status 12 gives "12 " plus that string.
        tv_count_item_search_tag.setText(String.valueOf(mTag.status + " " + context.getString(R.string.posts)));
    }
}
