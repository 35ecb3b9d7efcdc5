/*
 * Combines a remote and a local news-feed source behind one process-wide instance and keeps the
 * loaded feed in an in-memory list. A first-page load (after null) delivers the local copy, then
 * fetches from the remote source, replaces the list and saves it locally. Later pages are appended
 * instead. Vote and unvote calls go to the remote source and, on success, patch the matching
 * photos in that list.
 */
package com.alverex.app.data.newsfeed.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.newsfeed.NewFeed;

import java.util.ArrayList;
import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

public class NewsFeedRepository implements NewsFeedDataSource {

    @NonNull
    private final NewsFeedDataSource mNewsFeedRemoteDataSource;
    @NonNull
    private final NewsFeedDataSource mNewsFeedLocalDataSource;
    @Nullable
    private static NewsFeedRepository INSTANCE = null;
    /**
     * Starts empty and is never reassigned; only its contents change, so a reference a caller
     * already holds stays current.
     */
    private List<NewFeed> mNewsFeed = new ArrayList<>();

    // Prevent direct instantiation.
    private NewsFeedRepository(@NonNull NewsFeedDataSource newsFeedRemoteDataSource,
                        @NonNull NewsFeedDataSource newsFeedLocalDataSource) {
        mNewsFeedRemoteDataSource = checkNotNull(newsFeedRemoteDataSource);
        mNewsFeedLocalDataSource = checkNotNull(newsFeedLocalDataSource);
    }

    /**
     * Once the instance exists, the sources passed on later calls are ignored; the first call
     * fixes them.
     */
    public static NewsFeedRepository getInstance(@NonNull NewsFeedDataSource newsFeedRemoteDataSource,
                                          @NonNull NewsFeedDataSource newsFeedLocalDataSource) {

        if (INSTANCE == null) {
            INSTANCE = new NewsFeedRepository(newsFeedRemoteDataSource, newsFeedLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getNewsFeed(String after, int limit, @NonNull LoadNewsFeedCallback callback) {
        checkNotNull(callback);

        // With after null, the local source's stored feed goes to the callback before the remote
        // call below runs. For a first page the callback can therefore be invoked twice: once with
        // the local list and once with the remote result.
        if(after == null) {
            mNewsFeedLocalDataSource.getNewsFeed(after, limit, new LoadNewsFeedCallback() {
                @Override
                public void onNewsFeedLoaded(List<NewFeed> newsFeed, String after) {
                    callback.onNewsFeedLoaded(newsFeed, after);
                }

                // Local errors and missing local data are dropped here; the remote load below
                // still reports its own outcome.
                @Override
                public void onServerError(String serverError) {

                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }

        // Runs for every page, whether or not it is the first.
        getNewsFeedFromRemoteDataSource(after, limit, callback);
    }

    @Override
    public void saveNewsFeed(@NonNull List<NewFeed> newsFeed) {
        checkNotNull(newsFeed);
        // Both sources receive the same list, remote first and then local.
        mNewsFeedRemoteDataSource.saveNewsFeed(newsFeed);
        mNewsFeedLocalDataSource.saveNewsFeed(newsFeed);
    }

    @Override
    public void postVoteNewFeed(@NonNull Integer photoId, @NonNull VoteNewFeedCallback callback) {
        checkNotNull(photoId);
        checkNotNull(callback);

        mNewsFeedRemoteDataSource.postVoteNewFeed(photoId, new VoteNewFeedCallback() {
            @Override
            public void onSuccess() {
                // Marks every feed item showing this photo as voted and raises its count, for
                // example from 4 votes to 5 with can_vote false. Items without a photo are
                // skipped. The list is patched before the caller is notified, so a redraw from it
                // already shows the change.
                for (int i = 0; i < mNewsFeed.size(); i++) {
                    if(mNewsFeed.get(i).data.object.photo != null && mNewsFeed.get(i).data.object.photo.id == photoId) {
                        mNewsFeed.get(i).data.object.photo.can_vote = false;
                        mNewsFeed.get(i).data.object.photo.count_votes++;
                    }
                }
                callback.onSuccess();
            }

            @Override
            public void onServerError(String serverError) {
                // On failure the list is left untouched and the error is passed through.
                callback.onServerError(serverError);
            }
        });
    }

    @Override
    public void postUnVoteNewFeed(@NonNull Integer photoId, @NonNull VoteNewFeedCallback callback) {
        checkNotNull(photoId);
        checkNotNull(callback);

        mNewsFeedRemoteDataSource.postUnVoteNewFeed(photoId, new VoteNewFeedCallback() {
            @Override
            public void onSuccess() {
                // Reverses the vote update for every item with this photo id: voting is allowed
                // again and the count drops by one, for example from 5 to 4.
                for (int i = 0; i < mNewsFeed.size(); i++) {
                    if(mNewsFeed.get(i).data.object.photo != null && mNewsFeed.get(i).data.object.photo.id == photoId) {
                        mNewsFeed.get(i).data.object.photo.can_vote = true;
                        mNewsFeed.get(i).data.object.photo.count_votes--;
                    }
                }
                callback.onSuccess();
            }

            @Override
            public void onServerError(String serverError) {
                callback.onServerError(serverError);
            }
        });
    }

    /**
     * after is captured from this call and decides replace versus append. newAfter is the
     * next-page value from the server, and it is what the caller receives.
     */
    private void getNewsFeedFromRemoteDataSource(String after, int limit, @NonNull LoadNewsFeedCallback callback) {
        mNewsFeedRemoteDataSource.getNewsFeed(after, limit, new LoadNewsFeedCallback() {
            @Override
            public void onNewsFeedLoaded(List<NewFeed> newsFeed, String newAfter) {
                // Only first pages are handed to the local source for saving; later pages stay in
                // memory only.
                if(after == null) {
                    mNewsFeed.clear();
                    mNewsFeed.addAll(newsFeed);
                    mNewsFeedLocalDataSource.saveNewsFeed(mNewsFeed);

                }else{
                    // Drop the trailing item before appending the next page
                    mNewsFeed.remove(mNewsFeed.size()-1);
                    // For example, with 10 items held and a 10-item page arriving, one is removed
                    // and ten are appended, giving 19.
                    mNewsFeed.addAll(newsFeed);
                }
                // Hands back the repository's own list, not a copy, together with the server's
                // next-page value.
                callback.onNewsFeedLoaded(mNewsFeed, newAfter);
            }

            // Errors and no-data results are forwarded unchanged and leave the list as it was.
            @Override
            public void onServerError(String serverError) {
                callback.onServerError(serverError);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
}
