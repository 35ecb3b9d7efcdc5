/*
 * Loads a user's photos page by page from PhotosRepository and passes each result to the album
 * view. loadPhotos starts one repository request, and its callback calls exactly one view method
 * for the outcome (photos, server error or no data) and then hides the refresh spinner. The
 * spinner is shown only for a first-page request, so later pages rely on the view's own footer
 * row. Spinner changes go through a Handler post instead of a direct call.
 */
package com.alverex.app.profile.album;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class PhotoAlbumPresenter implements ProfileAlbumContract.Presenter {

    private ProfileAlbumContract.View mProfileAlbumView;
    private PhotosRepository mPhotosRepository;

    PhotoAlbumPresenter(@NonNull PhotosRepository photosRepository, @NonNull ProfileAlbumContract.View profileAlbumView) {
        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "photosRepository cannot be null");
        mProfileAlbumView = Preconditions.checkNotNull(profileAlbumView, "profileAlbumView cannot be null!");

        // Hands the view its presenter during construction, so the view can call back without a
        // separate setup step.
        mProfileAlbumView.setPresenter(this);
    }

    @Override
    public void start() {}

    @Override
    public void loadPhotos(int userId, final String next, int limit) {
        // A null cursor means the first page, as on opening or pull-to-refresh. A request with a
        // cursor, such as a scroll-driven page, skips the spinner.
        if(next == null){
            showLoadingIndicator(true);
        }
        mPhotosRepository.getPhotosUser(userId, next, limit, new PhotosDataSource.LoadPhotosCallback() {
            @Override
            public void onPhotosLoaded(List<Photo> photos, String newNext) {
                mProfileAlbumView.showPhotos(photos, newNext);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String errorMessage) {
                mProfileAlbumView.showMessageError(errorMessage);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mProfileAlbumView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openPhotoScreen(Context context, String idPhoto) {}

    private void showLoadingIndicator(final boolean active) {

        // The Handler is tied to the Looper of the thread running this method, so the posted
        // update runs on a later pass of that thread's queue. A hide request posted from a
        // callback therefore follows the view call made just before it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mProfileAlbumView.setLoadingIndicator(active);
            }
        });
    }
}
