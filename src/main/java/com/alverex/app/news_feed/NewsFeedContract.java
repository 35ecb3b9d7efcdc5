/*
 * Pairs the news-feed View and Presenter: the presenter loads feed pages and suggested users,
 * posts follows and votes, and reports back through the View methods. Position arguments are row
 * indexes in the view's lists, so the show calls that take one update that row.
 */
package com.alverex.app.news_feed;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.newsfeed.NewFeed;
import com.alverex.app.data.users.User;

import java.util.List;

public interface NewsFeedContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showSuggestUsers(List<User> users);

        void hideSuggestUsers();

        void showFollow(int position);

        void showUnfollow(int position);

        void showContestEntryVoted(int position);

        void showContestEntryUnVoted(int position);

        /**
         * mNext is the cursor for the following page, null when none is left; the fragment stores
         * it for its next loadNewsFeed call.
         */
        void showNewsFeed(List<NewFeed> newsFeed, String mNext);

        void refreshNewsFeed();

        void showDataNotAvailable();

        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {

        void openProfileScreen(Context context, User user);

        void openTagScreen(Context context, String name);

        void openFamePhotoScreen(Context context, int photoId);

        void openFameContestScreen(Context context, int contestEntryId);

        void openPhotoScreen(Context context, String media);

        void loadSuggestUsers(int offset, int limit);

        void userFollow(int position, int userId);

        void userUnfollow(int position, int userId);

        /**
         * after is that cursor; the fragment passes null to get the first page.
         */
        void loadNewsFeed(String after, int limit);

        void postVoteNewFeed(Integer photoId);

        void postUnVoteNewFeed(Integer photoId);

        void postContestEntryVoteNewFeed(Integer contestEntryId, int position);

        void postContestEntryUnVoteNewFeed(Integer contestEntryId, int position);
    }
}
