/*
 * Sits between the search screen and the repository. It forwards each query, cursor and page size
 * to the repository and passes the callback results back to the view. It also starts the activity
 * for a chosen user, tag or contest. The view is fixed at construction, and the constructor
 * registers the presenter with it; spinner changes reach the view through a Handler post.
 */
package com.alverex.app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.search.source.SearchDataSource;
import com.alverex.app.data.search.source.SearchRepository;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {

    private final SearchRepository mSearchRepository;
    private final SearchContract.View mSearchView;

    SearchPresenter(@NonNull SearchRepository searchRepository, @NonNull SearchContract.View searchView) {
        mSearchRepository = Preconditions.checkNotNull(searchRepository, "searchRepository cannot be null");
        mSearchView = Preconditions.checkNotNull(searchView, "searchView cannot be null!");
        // Registering here means the view always holds the presenter that is bound to it.
        mSearchView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadSearchItems(String query, String next, int limit) {
        // Only first-page loads, with a null cursor, show the spinner; later pages do not.
        if (next == null) {
            showLoadingIndicator(true);
        }
        // Each of the three outcomes hands its result to the view first and then hides the
        // spinner, even for cursor loads where no spinner was shown.
        mSearchRepository.getSearchItems(query, next, limit, new SearchDataSource.LoadSearchItemsCallback() {
            @Override
            public void onSearchItemsLoaded(List<Object> searchItems, String after) {
                mSearchView.showSearchItems(searchItems, after);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mSearchView.showMessageError(error);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mSearchView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openProfileScreen(Context context, User user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The user is sent as a Gson JSON string under the key USER, so the profile screen has to
        // parse it back into a compatible model.
        intent.putExtra("USER", new Gson().toJson(user));
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openTagScreen(Context context, String tag) {
        Intent intent = new Intent(context, MenuBackActivity.class);
        // Tags open a shared activity, and the mode extra tells it to show a hashtag; only the tag
        // name is passed.
        intent.putExtra("mode", MenuBackActivity.Mode.HASHTAG);
        intent.putExtra("hash_tag", tag);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openContestScreen(Context context, Contest contest) {
        Intent intent = new Intent(context, ContestActivity.class);
        // The contest is sent as Gson JSON under EXTRA_CONTEST, in the same way as the profile
        // route.
        intent.putExtra("EXTRA_CONTEST", new Gson().toJson(contest));
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Show and hide loading indicator
     */
    private void showLoadingIndicator(final boolean active) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, and the view call happens in a later message on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSearchView.setLoadingIndicator(active);
            }
        });
    }
}
