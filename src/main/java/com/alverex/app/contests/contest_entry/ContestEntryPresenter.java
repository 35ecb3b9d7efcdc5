/*
 * Presents one contest entry: each action from the view becomes one repository call whose callback
 * reports back through the view. Every repository call first shows the loading indicator, and
 * every callback branch hides it again, both through showLoadingIndicator, which posts the change
 * instead of applying it at once. Vote and unvote update the view before the server answers and
 * undo the change on error. The open methods only start other screens and pass their data in
 * intent extras.
 */
package com.alverex.app.contests.contest_entry;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

/**
 * Presenter for one contest entry screen. The entry itself and its votes go through the contests
 * repository; tags, delete and report act on the entry's photo through the photos repository.
 */
public class ContestEntryPresenter implements ContestEntryContract.Presenter {

    private final ContestsRepository mContestsRepository;
    private final PhotosRepository mPhotosRepository;
    /**
     * The only output channel; every result and every error is shown through it.
     */
    private final ContestEntryContract.View mContestEntryView;

    /**
     * Each argument is checked for null before it is stored, and the view gets this presenter back
     * through setPresenter so it can call the methods below.
     */
    ContestEntryPresenter(@NonNull ContestsRepository contestsRepository,
                          @NonNull PhotosRepository photosRepository,
                          @NonNull ContestEntryContract.View contestEntryView) {
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "photosRepository cannot be null");
        mContestEntryView = Preconditions.checkNotNull(contestEntryView, "contestEntryView cannot be null!");
        mContestEntryView.setPresenter(this);
    }

    /**
     * Nothing is loaded here; the view starts loading through loadContestEntry and loadTags.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadContestEntry(int contestEntryID) {
        showLoadingIndicator(true);
        // Each of the three outcomes hides the indicator again; a missing entry shows the empty
        // state instead of a server message.
        mContestsRepository.getContestEntry(contestEntryID, new ContestsDataSource.LoadContestEntryCallback() {
            @Override
            public void onContestEntryLoaded(ContestEntry contestEntry) {
                mContestEntryView.showContestEntry(contestEntry);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestEntryView.showNoContestEntry();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void loadTags(int photoId) {
        showLoadingIndicator(true);
        // Takes the photo id, not the entry id; onDataNotAvailable shows the no-tags state.
        mPhotosRepository.getPhotoTags(photoId, new PhotosDataSource.LoadPhotoTagsCallback() {
            @Override
            public void onPhotoTagsLoaded(List<PhotoTag> photoTags) {
                mContestEntryView.showTags(photoTags);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mContestEntryView.showNoTags();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void voteContestEntry(int contestEntryID) {
        // Optimistic update as in PhotoPresenter: voted at once, again on success (a no-op in the
        // view), back to unvoted on error.
        showLoadingIndicator(true);
        mContestEntryView.showVoted();
        mContestsRepository.postEntryVote(contestEntryID, new ContestsDataSource.EntryVoteCallback() {
            @Override
            public void onSuccess() {
                mContestEntryView.showVoted();
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                mContestEntryView.showUnVoted();
                showLoadingIndicator(false);
            }
        });
    }

    /**
     * Mirrors voteContestEntry: the view shows unvoted at once and again on success, and on a
     * server error it shows the message and goes back to voted.
     */
    @Override
    public void unVoteContestEntry(int contestEntryID) {
        showLoadingIndicator(true);
        mContestEntryView.showUnVoted();
        mContestsRepository.postEntryUnVote(contestEntryID, new ContestsDataSource.EntryUnVoteCallback() {
            @Override
            public void onSuccess() {
                mContestEntryView.showUnVoted();
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                mContestEntryView.showVoted();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void deleteContestEntry(int photoId) {
        showLoadingIndicator(true);
        // Only on success is the view told that the photo is gone; an error leaves the entry shown
        // together with the server's message.
        mPhotosRepository.postDeletePhoto(photoId, new PhotosDataSource.DeletePhotoCallback() {
            @Override
            public void onSuccess(String message) {
                showLoadingIndicator(false);
                mContestEntryView.showMessageServer(message);
                mContestEntryView.photoDeleted();
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void reportContestEntry(int photoId, String details) {
        showLoadingIndicator(true);
        // details goes to the repository unchanged; on success only the server's message is shown
        // and nothing else in the view changes.
        mPhotosRepository.postReportPhoto(photoId, details, new PhotosDataSource.ReportPhotoCallback() {
            @Override
            public void onSuccess(String message) {
                showLoadingIndicator(false);
                mContestEntryView.showMessageServer(message);
            }

            @Override
            public void onServerError(String message) {
                mContestEntryView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    /**
     * contestEntryID is the contest entry id (ContestEntryFragment passes mContestEntry.id): the fame
     * list of an entry.
     */
    @Override
    public void openFameUsers(Context context, int contestEntryID) {
        // The extras keys and the FAME_CONTEST_ENTRY mode make up the request the started activity
        // reads. The cast below requires context to be an AppCompatActivity, otherwise it throws
        // ClassCastException after the activity has already been started.
        Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.FAME_CONTEST_ENTRY);
        intent.putExtra("contest_entry_id", contestEntryID);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openTagScreen(Context context, String tag) {
        // Same pattern as openFameUsers, with the HASHTAG mode and the tag under hash_tag; the
        // enter and exit animations apply to this transition.
        Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.HASHTAG);
        intent.putExtra("hash_tag", tag);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openProfileScreen(Context context, User user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The user travels as a Gson JSON string under USER, so the receiving side must parse it
        // back into a compatible User class.
        intent.putExtra("USER", new Gson().toJson(user));
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the view change runs later on
     * that thread, after the current message; on a thread without a looper the constructor throws.
     * Because each change is queued, a show posted before a hide is also applied before it.
     */
    private void showLoadingIndicator(final boolean show) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContestEntryView.setLoadingIndicator(show);
            }
        });
    }
}
