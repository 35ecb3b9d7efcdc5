/*
 * Feeds a RecyclerView from one mixed list of users, tags and contests, picking a row layout from
 * each item's runtime type. Null entries are shown as a progress row. The view holders forward
 * item clicks to the listener stored here.
 */
package com.alverex.app.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.holders.ProgressViewHolder;
import com.alverex.app.models.tags.Tag;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    private final int VIEW_USER = 0;
    private final int VIEW_TAG = 1;
    private final int VIEW_CONTEST = 2;
    /**
     * Any item that is null or is not a User, Tag or Contest maps to this progress row type.
     */
    private final int VIEW_PROG = -1;

    private Context context;

    private List<Object> searchItems;

    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list reference is stored without copying, so callers that change it later, such as
     * appending a footer through getItems, must notify the adapter themselves.
     */
    public void setItems(List<Object> searchItems) {
        this.searchItems = searchItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks User, then Tag, then Contest. Example: [user, tag, null] gives view types 0, 1
        // and -1.
        return searchItems.get(position) != null && searchItems.get(position) instanceof User ? VIEW_USER : searchItems.get(position) != null && searchItems.get(position) instanceof Tag ? VIEW_TAG : searchItems.get(position) != null && searchItems.get(position) instanceof Contest ? VIEW_CONTEST : VIEW_PROG;
    }

    public Object getItem(int position) {
        return searchItems.get(position);
    }

    public List<Object> getItems() {
        return searchItems;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView can attach before any
        // data arrives.
        return searchItems != null ? searchItems.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // The holders receive this adapter so that their click handlers can reach the listener set
        // here.
        if (viewType == VIEW_USER) {
            vh = SearchUserViewHolder.newInstance(viewGroup, this);
        } else if (viewType == VIEW_TAG) {
            vh = SearchTagViewHolder.newInstance(viewGroup, this);
        } else if (viewType == VIEW_CONTEST) {
            vh = SearchContestViewHolder.newInstance(viewGroup, this);
        } else {
            vh = ProgressViewHolder.newInstance(viewGroup);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder class. Each cast matches because getItemViewType chose the
        // holder from the same item, and progress holders receive no data.
        if (viewHolder instanceof SearchUserViewHolder) {
            ((SearchUserViewHolder) viewHolder).setSearchUser((User) searchItems.get(position));
        } else if (viewHolder instanceof SearchTagViewHolder) {
            ((SearchTagViewHolder) viewHolder).setSearchTag((Tag) searchItems.get(position));
        } else if (viewHolder instanceof SearchContestViewHolder) {
            ((SearchContestViewHolder) viewHolder).setSearchContest((Contest) searchItems.get(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
