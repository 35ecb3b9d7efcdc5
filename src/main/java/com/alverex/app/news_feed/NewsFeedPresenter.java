/*
 * Connects a news-feed view with three repositories: users, feed items and contests. Each action
 * passes a request to a repository with an anonymous callback. The callback turns the outcome into
 * calls on the view, such as a refresh, a per-row vote or follow state, a list, or an error
 * message. Contest-entry votes update the row before the request is sent and undo it on error,
 * while photo votes and follows wait for the server. The open*Screen methods build Intents and
 * start them from the passed Context, and most of them also set a slide transition.
 */
package com.alverex.app.news_feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.R;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.newsfeed.NewFeed;
import com.alverex.app.data.newsfeed.source.NewsFeedDataSource;
import com.alverex.app.data.newsfeed.source.NewsFeedRepository;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersDataSource;
import com.alverex.app.data.users.source.UsersRepository;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.generic.activities.PhotoActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

class NewsFeedPresenter implements NewsFeedContract.Presenter {

    private final UsersRepository mUsersRepository;

    private final NewsFeedRepository mNewsFeedRepositoryRepository;

    private final ContestsRepository mContestsRepository;

    private final NewsFeedContract.View mNewsFeedView;

    /**
     * Each argument goes through Preconditions.checkNotNull, which throws NullPointerException
     * with the given message, so a presenter is never built with a null collaborator.
     */
    NewsFeedPresenter(
            @NonNull UsersRepository usersRepository,
            @NonNull NewsFeedRepository newsFeedRepositoryRepository,
            @NonNull ContestsRepository contestsRepository,
            @NonNull NewsFeedContract.View newsFeedView) {
        mUsersRepository = Preconditions.checkNotNull(usersRepository, "usersRepository cannot be null");
        mNewsFeedRepositoryRepository = Preconditions.checkNotNull(newsFeedRepositoryRepository, "newsFeedRepositoryRepository cannot be null");
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");

        mNewsFeedView = Preconditions.checkNotNull(newsFeedView, "newsFeedView cannot be null!");
        // Registration comes last, after every field is assigned, so any call the view makes back
        // into the presenter during setPresenter finds the repositories already set.
        mNewsFeedView.setPresenter(this);
    }

    /**
     * Nothing is loaded here; the feed and the suggestions load only through loadNewsFeed and
     * loadSuggestUsers.
     */
    @Override
    public void start() {
    }

    @Override
    public void postVoteNewFeed(Integer photoId) {
        // Photo votes change nothing locally. Only a successful request makes the view reload the
        // feed, so on error the shown vote state stays as it was and only a message appears.
        mNewsFeedRepositoryRepository.postVoteNewFeed(photoId, new NewsFeedDataSource.VoteNewFeedCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.refreshNewsFeed();
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void postUnVoteNewFeed(Integer photoId) {
        // Mirrors postVoteNewFeed for removing a vote, with the same refresh on success and
        // message on error.
        mNewsFeedRepositoryRepository.postUnVoteNewFeed(photoId, new NewsFeedDataSource.VoteNewFeedCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.refreshNewsFeed();
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void postContestEntryVoteNewFeed(Integer contestEntryId, final int position) {
        // The row is marked voted before the request is sent, so the tap shows at once. Success
        // sets the same state again, and a server error flips the row back to unvoted before
        // showing the message. Example: tapping row 3 shows it voted at once, and a failing
        // request returns row 3 to unvoted.
        mNewsFeedView.showContestEntryVoted(position);
        mContestsRepository.postEntryVote(contestEntryId, new ContestsDataSource.EntryVoteCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.showContestEntryVoted(position);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showContestEntryUnVoted(position);
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void postContestEntryUnVoteNewFeed(Integer contestEntryId, final int position) {
        // Reverse of the vote flow: the row is shown unvoted up front and set back to voted if the
        // server rejects the request.
        mNewsFeedView.showContestEntryUnVoted(position);
        mContestsRepository.postEntryUnVote(contestEntryId, new ContestsDataSource.EntryUnVoteCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.showContestEntryUnVoted(position);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showContestEntryVoted(position);
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void loadSuggestUsers(int offset, int limit) {

        // Loaded users go straight to the view. Both an error and an empty result hide the
        // suggestions block, and only the error also shows a message.
        mUsersRepository.getSuggestUsers(offset, limit, new UsersDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<User> users) {
                mNewsFeedView.showSuggestUsers(users);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.hideSuggestUsers();
                mNewsFeedView.showMessageError(error);
            }

            @Override
            public void onDataNotAvailable() {
                mNewsFeedView.hideSuggestUsers();
            }
        });
    }

    @Override
    public void userFollow(final int position, int userId) {
        // Unlike contest votes, the follow state changes only after the server answers. On error
        // the row is set to unfollowed and the message is shown.
        mUsersRepository.postFollowUser(userId, new UsersDataSource.FollowUserCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.showFollow(position);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showUnfollow(position);
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void userUnfollow(final int position, int userId) {
        // Reverse of userFollow: success shows unfollowed, and an error resets the row to
        // followed.
        mUsersRepository.postUnfollowUser(userId, new UsersDataSource.FollowUserCallback() {
            @Override
            public void onSuccess() {
                mNewsFeedView.showUnfollow(position);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showFollow(position);
                mNewsFeedView.showMessageError(error);
            }
        });
    }

    @Override
    public void loadNewsFeed(String next, int limit) {
        // Only a call with next == null shows the loading indicator. Each of the three outcomes
        // hides it, so later calls also end by hiding it even though they never showed it.
        if(next == null)
            showLoadingIndicator(true);
        mNewsFeedRepositoryRepository.getNewsFeed(next, limit, new NewsFeedDataSource.LoadNewsFeedCallback() {
            @Override
            public void onNewsFeedLoaded(List<NewFeed> newsFeed, String after) {
                // The after value is handed to the view together with the loaded items.
                mNewsFeedView.showNewsFeed(newsFeed, after);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mNewsFeedView.showMessageError(error);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mNewsFeedView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openPhotoScreen(Context context, String media) {
        // The media string goes unchanged under the image_url extra. No transition is overridden
        // here, unlike the other open methods.
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("image_url", media);
        context.startActivity(intent);
    }

    @Override
    public void openTagScreen(Context context, String tagName) {
        // A null tag name is ignored and nothing opens. The cast below needs the context to be an
        // Activity; otherwise a ClassCastException is thrown after the activity has already been
        // started.
        if (tagName != null) {
            Intent intent = new Intent(context, MenuBackActivity.class);
            intent.putExtra("mode", MenuBackActivity.Mode.HASHTAG);
            intent.putExtra("hash_tag", tagName);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        }
    }

    @Override
    public void openProfileScreen(Context context, User user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The user is serialized by Gson to a JSON string under the USER key, so it reaches the
        // profile screen as text rather than as the object.
        intent.putExtra("USER", new Gson().toJson(user));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openFamePhotoScreen(Context context, int photoId) {
        // Uses the same MenuBackActivity host as tags, with the screen chosen by the mode extra;
        // here the id goes under photo_id.
        Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.FAME_PHOTO);
        intent.putExtra("photo_id", photoId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openFameContestScreen(Context context, int contestEntryId) {
        Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.FAME_CONTEST_ENTRY);
        // The contestEntryId argument is sent under the contest_entry_id key.
        intent.putExtra("contest_entry_id", contestEntryId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. Posting defers the view update until after the current message
     * has finished.
     */
    private void showLoadingIndicator(final boolean loading) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mNewsFeedView.setLoadingIndicator(loading);
            }
        });
    }

}
