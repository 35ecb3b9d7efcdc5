/*
 * Declares the contract shared by the remote source, the local source and the repository that
 * wraps them both. It covers loading a page by after value and limit, saving a list, and voting or
 * unvoting a photo. Results arrive asynchronously through the nested callback interfaces.
 */
package com.alverex.app.data.newsfeed.source;

import android.support.annotation.NonNull;

import com.alverex.app.data.newsfeed.NewFeed;

import java.util.List;

public interface NewsFeedDataSource {

    interface LoadNewsFeedCallback {
        void onNewsFeedLoaded(List<NewFeed> newsFeed, String after);
        void onServerError(String serverError);
        void onDataNotAvailable();
    }

    interface VoteNewFeedCallback {

        void onSuccess();

        void onServerError(String serverError);
    }

    void getNewsFeed(String after, int limit, @NonNull LoadNewsFeedCallback callback);
    void saveNewsFeed(@NonNull List<NewFeed> newsFeed);
    void postVoteNewFeed(@NonNull Integer photoId, @NonNull VoteNewFeedCallback callback);
    void postUnVoteNewFeed(@NonNull Integer photoId, @NonNull VoteNewFeedCallback callback);
}
