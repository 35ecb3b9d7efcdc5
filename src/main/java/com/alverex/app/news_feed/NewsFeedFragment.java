/*
 * Shows a vertical, paged news feed plus a horizontal strip of suggested users, and forwards most
 * user actions to a NewsFeedPresenter built in onViewCreated. Data flows one way: scroll and click
 * listeners call presenter methods, and the presenter answers through the NewsFeedContract.View
 * callbacks implemented here, which update the adapters. Paging for each list is guarded by a
 * boolean that the scroll listener clears when it asks for more and the matching show method sets
 * again. The context captured in onAttach is used for every view and repository set up, so the
 * views are built only after attach.
 */
package com.alverex.app.news_feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.custom.AnimatedPathView;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.data.newsfeed.NewFeed;
import com.alverex.app.data.newsfeed.source.NewsFeedRepository;
import com.alverex.app.data.newsfeed.source.local.NewsFeedLocalDataSource;
import com.alverex.app.data.newsfeed.source.remote.NewsFeedRemoteDataSource;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersRepository;
import com.alverex.app.data.users.source.local.UsersLocalDataSource;
import com.alverex.app.data.users.source.remote.UsersRemoteDataSource;
import com.alverex.app.photo.PhotoVoteActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class NewsFeedFragment extends Fragment implements NewsFeedContract.View, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = NewsFeedFragment.class.getSimpleName();
    /**
     * Page size for each news-feed request; suggested users use a fixed 20 instead.
     */
    private static final int LIMIT = 10;
    private NewsFeedContract.Presenter mPresenter;
    private SuggestUsersAdapter suggestUsersAdapter;
    private NewsFeedAdapter newsFeedAdapter;
    private LinearLayoutManager linearLayoutManagerSuggestUsers;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    /**
     * Told the feed's scroll direction; it must be set before the user scrolls the feed, as the
     * feed scroll listener calls it on every scroll event.
     */
    private OnScrollNewsFeedListener onScrollNewsFeedListener;
    /**
     * True while another page of suggested users may be requested; cleared when one is asked for
     * and set again in showSuggestUsers.
     */
    private boolean loadingSuggestUsers = true;
    /**
     * Feed counterpart of loadingSuggestUsers; see the feed scroll listener and showNewsFeed.
     */
    private boolean loading = true;
    /**
     * Feed row last opened in PhotoVoteActivity, read back in onActivityResult to know which row
     * to update.
     */
    private int currentPosition;
    private int currentPositionSuggestUsers;
    @BindView(R.id.news_feed_fr_refresh)
    SwipeRefreshLayout news_feed_fr_refresh;
    @BindView(R.id.news_feed_fr_no_data)
    TextView news_feed_fr_no_data;
    @BindView(R.id.news_feed_fr_rv_suggest)
    RecyclerView news_feed_fr_rv_suggest;
    @BindView(R.id.news_feed_fr_rv)
    RecyclerView news_feed_fr_rv;
    /**
     * Null at start, so the first request asks for the first page.
     */
    private String mNext = null;

    public void setOnScrollNewsFeedListener(OnScrollNewsFeedListener onScrollNewsFeedListener) {
        this.onScrollNewsFeedListener = onScrollNewsFeedListener;
    }

    public static NewsFeedFragment newInstance() {
        return new NewsFeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_feed, container, false);
    }

    /**
     * Binds views, sets up both lists, then builds the presenter from repositories obtained with
     * getInstance and starts it; start runs before the first loads, which ask for the first feed
     * page (null cursor, LIMIT rows) and the first 20 suggested users.
     */
    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        // Must run first, since every line below uses the bound view fields.
        ButterKnife.bind(this, root);

        news_feed_fr_refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        news_feed_fr_refresh.setOnRefreshListener(this);

        // Suggestions scroll sideways, so their paging listener watches dx; the feed below scrolls
        // vertically and its listener watches dy.
        linearLayoutManagerSuggestUsers = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        news_feed_fr_rv_suggest.setLayoutManager(linearLayoutManagerSuggestUsers);
        suggestUsersAdapter = new SuggestUsersAdapter(context);
        news_feed_fr_rv_suggest.setAdapter(suggestUsersAdapter);
        news_feed_fr_rv_suggest.addOnScrollListener(onScrollListenerSuggestUsers);
        suggestUsersAdapter.setOnItemClickListener(onItemClickListenerSuggestUsers);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        news_feed_fr_rv.setLayoutManager(linearLayoutManager);
        newsFeedAdapter = new NewsFeedAdapter(context);
        news_feed_fr_rv.setAdapter(newsFeedAdapter);
        news_feed_fr_rv.addOnScrollListener(onScrollListener);
        newsFeedAdapter.setOnItemClickListener(onItemClickListener);

        mPresenter = new NewsFeedPresenter(UsersRepository.getInstance(UsersRemoteDataSource.getInstance(context), UsersLocalDataSource.getInstance(context))
                , NewsFeedRepository.getInstance(NewsFeedRemoteDataSource.getInstance(context), NewsFeedLocalDataSource.getInstance(context))
                , ContestsRepository.getInstance(ContestsRemoteDataSource.getInstance(context), ContestsLocalDataSource.getInstance(context)), this);
        mPresenter.start();
        mPresenter.loadNewsFeed(null, LIMIT);
        mPresenter.loadSuggestUsers(0, 20);
    }

    /**
     * Loads the next 20 suggested users when a rightward scroll reaches the end. The end test adds
     * the visible child count to the first visible index: with 20 items, 5 visible and the first
     * at 15, 5 + 15 = 20 reaches the count.
     */
    RecyclerView.OnScrollListener onScrollListenerSuggestUsers = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx > 0) {
                if (loadingSuggestUsers) {
                    if ((linearLayoutManagerSuggestUsers.getChildCount() + linearLayoutManagerSuggestUsers.findFirstVisibleItemPosition()) >= linearLayoutManagerSuggestUsers.getItemCount()) {
                        loadingSuggestUsers = false;
                        // A null item is appended as a loading row; the offset passed is the count
                        // before it, so with 20 users the request starts at offset 20.
                        suggestUsersAdapter.getItems().add(null);
                        suggestUsersAdapter.notifyItemInserted(suggestUsersAdapter.getItemCount() - 1);
                        mPresenter.loadSuggestUsers(suggestUsersAdapter.getItemCount() - 1, 20);
                    }
                }
            }
        }
    };


    /**
     * Positive dy calls onScrollNewsFeedUp, zero or negative calls onScrollNewsFeedDown. Only
     * positive dy runs the paging check, which uses the same end test as the suggestions list and
     * asks for the page after the saved cursor.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                onScrollNewsFeedListener.onScrollNewsFeedUp();
                if (loading) {
                    if ((linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition()) >= linearLayoutManager.getItemCount()) {
                        // Set back to true only in showNewsFeed, so the feed stays locked against
                        // more page loads until a result with a next cursor is shown.
                        loading = false;
                        // Null placeholder row shown while the next page loads.
                        newsFeedAdapter.getItems().add(null);
                        newsFeedAdapter.notifyItemInserted(newsFeedAdapter.getItemCount() - 1);
                        mPresenter.loadNewsFeed(mNext, LIMIT);
                    }
                }
            } else {
                onScrollNewsFeedListener.onScrollNewsFeedDown();
            }
        }
    };

    /**
     * Click handlers for the suggestion strip; each reads the user at the clicked adapter
     * position.
     */
    SuggestUsersAdapter.OnItemClickListener onItemClickListenerSuggestUsers = new SuggestUsersAdapter.OnItemClickListener() {
        @Override
        public void onItemClickUser(int position) {
            mPresenter.openProfileScreen(context, suggestUsersAdapter.getItem(position));
        }

        // Updates the row at once, before the presenter call: can_follow goes false and followers
        // up by one. showFollow checks can_follow first, so a later confirmation for this row does
        // not count the follower twice.
        @Override
        public void onItemClickFollow(int position) {
            suggestUsersAdapter.getItem(position).realmSet$can_follow(false);
            suggestUsersAdapter.getItem(position).realmSet$followers(suggestUsersAdapter.getItem(position).realmGet$followers() + 1);
            mPresenter.userFollow(position, suggestUsersAdapter.getItem(position).realmGet$id());
            suggestUsersAdapter.notifyDataSetChanged();
        }

        // Mirror of the follow handler: can_follow goes true and followers down by one before the
        // presenter call, so showUnfollow then leaves the row as it is.
        @Override
        public void onItemClickUnfollow(int position) {
            suggestUsersAdapter.getItem(position).realmSet$can_follow(true);
            suggestUsersAdapter.getItem(position).realmSet$followers(suggestUsersAdapter.getItem(position).realmGet$followers() - 1);
            mPresenter.userUnfollow(position, suggestUsersAdapter.getItem(position).realmGet$id());
            suggestUsersAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Click handlers for feed rows; each reads its data from
     * newsFeedAdapter.getItem(position).data.object.
     */
    NewsFeedAdapter.OnItemClickListener onItemClickListener = new NewsFeedAdapter.OnItemClickListener() {
        @Override
        public void onItemClickPhoto(int position) {
            // Saved so onActivityResult can find the row; a Photo carrying only this id is sent as
            // JSON, with request code 1 matched there.
            currentPosition = position;
            Photo photo = new Photo();
            photo.id = newsFeedAdapter.getItem(position).data.object.photo.id;
            Intent intent = new Intent(context, PhotoVoteActivity.class);
            intent.putExtra("photo", new Gson().toJson(photo));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onItemClickContest(int position) {
            // Opens the contest directly, without the presenter, passing the row's contest as JSON
            // under EXTRA_CONTEST.
            Intent intent = new Intent(getActivity(), ContestActivity.class);
            intent.putExtra("EXTRA_CONTEST", new Gson().toJson(newsFeedAdapter.getItem(position).data.object.contest));
            startActivity(intent);
        }

        @Override
        public void onItemClickTag(int position) {
            mPresenter.openTagScreen(context, newsFeedAdapter.getItem(position).data.object.photo.primary_tag.canonical_name);
        }

        @Override
        public void onItemClickUser(int position) {
            // Only id and username are copied into a new User for the profile screen.
            User user = new User();
            user.realmSet$id(newsFeedAdapter.getItem(position).data.object.user.realmGet$id());
            user.realmSet$username(newsFeedAdapter.getItem(position).data.object.user.realmGet$username());
            mPresenter.openProfileScreen(context, user);
        }

        @Override
        public void onItemClickPhotoFame(int position) {
            mPresenter.openFamePhotoScreen(context, newsFeedAdapter.getItem(position).data.object.photo.id);
        }

        @Override
        public void onItemClickContestEntryFame(int position) {
            mPresenter.openFameContestScreen(context, newsFeedAdapter.getItem(position).data.object.id);
        }

        // can_vote picks the call: true sends a vote, false an unvote. The row itself is not
        // changed here, unlike in the follow handlers.
        @Override
        public void onItemClickVote(int position) {
            if (newsFeedAdapter.getItem(position).data.object.photo.can_vote) {
                mPresenter.postVoteNewFeed(newsFeedAdapter.getItem(position).data.object.photo.id);
            } else {
                mPresenter.postUnVoteNewFeed(newsFeedAdapter.getItem(position).data.object.photo.id);
            }
        }

        // Same choice for contest entries, but position is passed along so showContestEntryVoted
        // or showContestEntryUnVoted can update this row.
        @Override
        public void onItemClickContestEntryVote(int position) {
            if (newsFeedAdapter.getItem(position).data.object.can_vote) {
                mPresenter.postContestEntryVoteNewFeed(newsFeedAdapter.getItem(position).data.object.id, position);
            } else {
                mPresenter.postContestEntryUnVoteNewFeed(newsFeedAdapter.getItem(position).data.object.id, position);
            }
        }
    };


    /**
     * Handles the reply to request code 1 from onItemClickPhoto: on RESULT_OK it copies can_vote
     * and count_votes from the returned photo JSON into the row at currentPosition; other results
     * leave the row as is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Photo photo = new Gson().fromJson(data.getStringExtra("photo"), Photo.class);
                newsFeedAdapter.getItem(currentPosition).data.object.photo.can_vote = photo.can_vote;
                newsFeedAdapter.getItem(currentPosition).data.object.photo.count_votes = photo.count_votes;
                newsFeedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        news_feed_fr_refresh.setRefreshing(active);
    }

    /**
     * Reopens suggestion paging and makes the strip visible again after hideSuggestUsers.
     */
    @Override
    public void showSuggestUsers(List<User> users) {
        loadingSuggestUsers = true;
        news_feed_fr_rv_suggest.setVisibility(View.VISIBLE);
        suggestUsersAdapter.setItems(users);
        suggestUsersAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideSuggestUsers() {
        news_feed_fr_rv_suggest.setVisibility(View.GONE);
    }

    /**
     * Applies a follow only if the row still shows can_follow true; after the click handler's
     * early update it is false, so nothing changes. With followers at 5, the click makes 6 and
     * this call leaves 6.
     */
    @Override
    public void showFollow(int position) {
        if (suggestUsersAdapter.getItem(position).realmGet$can_follow()) {
            suggestUsersAdapter.getItem(position).realmSet$followers(suggestUsersAdapter.getItem(position).realmGet$followers() + 1);
            suggestUsersAdapter.getItem(position).realmSet$can_follow(false);
            suggestUsersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies an unfollow only if can_follow is still false, so an unfollow already shown by the
     * click handler is not subtracted twice.
     */
    @Override
    public void showUnfollow(int position) {
        if (!suggestUsersAdapter.getItem(position).realmGet$can_follow()) {
            suggestUsersAdapter.getItem(position).realmSet$followers(suggestUsersAdapter.getItem(position).realmGet$followers() - 1);
            suggestUsersAdapter.getItem(position).realmSet$can_follow(true);
            suggestUsersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts a contest-entry vote once: only a row with can_vote true is changed, to false with
     * count_votes up by one, so a repeated call for the same row does nothing.
     */
    @Override
    public void showContestEntryVoted(int position) {
        if (newsFeedAdapter.getItem(position).data.object.can_vote) {
            newsFeedAdapter.getItem(position).data.object.can_vote = false;
            newsFeedAdapter.getItem(position).data.object.count_votes++;
            newsFeedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes a vote once: only a row with can_vote false is changed, to true with count_votes down
     * by one.
     */
    @Override
    public void showContestEntryUnVoted(int position) {
        if (!newsFeedAdapter.getItem(position).data.object.can_vote) {
            newsFeedAdapter.getItem(position).data.object.can_vote = true;
            newsFeedAdapter.getItem(position).data.object.count_votes--;
            newsFeedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNewsFeed(List<NewFeed> newsFeed, String mNext) {
        // Re-enables paging for the feed scroll listener, unless this was the last page.
        loading = mNext != null;
        // Reverses showDataNotAvailable, which hides the list and shows the empty text.
        news_feed_fr_rv.setVisibility(View.VISIBLE);
        news_feed_fr_no_data.setVisibility(View.GONE);
        newsFeedAdapter.setItems(newsFeed);
        newsFeedAdapter.notifyDataSetChanged();
        // The cursor for the next page. A null value marks the last page, so no more are asked for.
        this.mNext = mNext;
        Log.v(TAG, "newsFeed Size: " + newsFeed.size());
    }

    /**
     * Redraws every row from the adapter's current items without changing them.
     */
    @Override
    public void refreshNewsFeed() {
        newsFeedAdapter.notifyDataSetChanged();
    }


    @Override
    public void showDataNotAvailable() {
        news_feed_fr_rv.setVisibility(View.GONE);
        news_feed_fr_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Guava's checkNotNull throws NullPointerException on a null presenter. onViewCreated assigns
     * mPresenter directly, replacing any presenter set here before it.
     */
    @Override
    public void setPresenter(NewsFeedContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Makes the view fully opaque and visible, calls reveal, then fades it to alpha 0 over 400 ms
     * after an 800 ms delay.
     */
    private void startStarView(AnimatedPathView starContainer) {
        starContainer.setAlpha(1f);
        starContainer.setVisibility(View.VISIBLE);
        starContainer.reveal();
        starContainer.animate()
                .setStartDelay(800)
                .setDuration(400)
                .alpha(0);
    }

    /**
     * The fragment lifecycle runs onAttach before onViewCreated, so context is set when the views
     * and repositories are built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Implemented by the host to react to the feed's scroll direction; the feed scroll listener
     * shows which call each dy sign triggers.
     */
    public interface OnScrollNewsFeedListener {
        void onScrollNewsFeedUp();

        void onScrollNewsFeedDown();
    }

    /**
     * Pull-to-refresh: clears the cursor so the first page is asked for again, and reloads
     * suggestions from offset 0.
     */
    @Override
    public void onRefresh() {
        mNext = null;
        mPresenter.loadNewsFeed(mNext, LIMIT);
        mPresenter.loadSuggestUsers(0, 20);
    }
}
