/*
 * Runs the photo screen by sending photo, tag, vote, delete and report requests to the photos
 * repository and mapping each callback to a view call. It also starts other screens through
 * Intents. Each request shows the loading indicator first, and every callback hides it. Indicator
 * changes are posted through a Handler made on the calling thread. Vote and unvote update the view
 * at once and undo that change if the server reports an error.
 */
package com.alverex.app.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class PhotoPresenter implements PhotoContract.Presenter {

    private final PhotosRepository mPhotosRepository;
    private final PhotoContract.View mPhotoView;

    /**
     * Null arguments throw NullPointerException, then the presenter registers itself with the view
     * through setPresenter.
     */
    PhotoPresenter(@NonNull PhotosRepository photosRepository, @NonNull PhotoContract.View photoView) {

        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "notificationsRepository cannot be null");
        mPhotoView = Preconditions.checkNotNull(photoView, "photoView cannot be null!");
        mPhotoView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPhoto(int id) {
        showLoadingIndicator(true);
        // Each of the three outcomes maps to one view call: photo shown, server message shown, or
        // the no-photo state shown.
        mPhotosRepository.getPhoto(id, new PhotosDataSource.LoadPhotoCallback() {
            @Override
            public void onPhotoLoaded(Photo photo) {
                mPhotoView.showPhoto(photo);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mPhotoView.showNoPhoto();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void loadTags(int id) {
        showLoadingIndicator(true);
        // Same outcome pattern as loadPhoto, with the empty case going to showNoTags.
        mPhotosRepository.getPhotoTags(id, new PhotosDataSource.LoadPhotoTagsCallback() {
            @Override
            public void onPhotoTagsLoaded(List<PhotoTag> phototags) {
                mPhotoView.showTags(phototags);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mPhotoView.showNoTags();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void votePhoto(int id) {
        showLoadingIndicator(true);
        // The voted state is shown before the request returns. Success shows it again, and a
        // server error shows the message and switches back to unvoted.
        mPhotoView.showVoted();
        mPhotosRepository.postPhotoVote(id, new PhotosDataSource.PhotoVoteCallback() {
            @Override
            public void onSuccess() {
                mPhotoView.showVoted();
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                mPhotoView.showUnVoted();
                showLoadingIndicator(false);
            }

        });
    }

    @Override
    public void unVotePhoto(int id) {
        showLoadingIndicator(true);
        // The mirror of votePhoto: the unvoted state is shown at once and restored to voted on
        // error.
        mPhotoView.showUnVoted();
        mPhotosRepository.postPhotoUnVote(id, new PhotosDataSource.PhotoUnVoteCallback() {
            @Override
            public void onSuccess() {
                mPhotoView.showUnVoted();
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                mPhotoView.showVoted();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void deletePhoto(int id) {
        showLoadingIndicator(true);
        mPhotosRepository.postDeletePhoto(id, new PhotosDataSource.DeletePhotoCallback() {
            @Override
            public void onSuccess(String message) {
                // On success photoDeleted is called last, after the server's message has been
                // shown.
                showLoadingIndicator(false);
                mPhotoView.showMessageServer(message);
                mPhotoView.photoDeleted();
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void reportPhoto(int id, String message) {
        showLoadingIndicator(true);
        // The user's report text is sent with the request. Inside the callbacks the message
        // parameter hides the outer one, so the view shows the server's text.
        mPhotosRepository.postReportPhoto(id, message, new PhotosDataSource.ReportPhotoCallback() {
            @Override
            public void onSuccess(String message) {
                showLoadingIndicator(false);
                mPhotoView.showMessageServer(message);
            }

            @Override
            public void onServerError(String message) {
                mPhotoView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openFameUsers(Context context, int id) {
        // Opens MenuBackActivity in FAME_PHOTO mode with the photo id under "photo_id".
        Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.FAME_PHOTO);
        intent.putExtra("photo_id", id);
        // The context is cast to AppCompatActivity for the transition, so any other Context type
        // throws ClassCastException after the activity has already been started.
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openTagScreen(Context context, String name) {
        Intent intent = new Intent(context, MenuBackActivity.class);
        // Passes the tag name under "hash_tag" in HASHTAG mode, for example "sunset" for the tag
        // "#sunset".
        intent.putExtra("mode", MenuBackActivity.Mode.HASHTAG);
        intent.putExtra("hash_tag", name);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void openProfileScreen(Context context, User user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The user is serialized to a JSON string with Gson under "USER", so ProfileActivity
        // receives a string rather than a User object.
        intent.putExtra("USER", new Gson().toJson(user));
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * new Handler() uses the calling thread's Looper and throws on a thread without one.
     * setLoadingIndicator then runs as a later message on that thread.
     */
    private void showLoadingIndicator(final boolean show) {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                mPhotoView.setLoadingIndicator(show);
            }
        });
    }
}
