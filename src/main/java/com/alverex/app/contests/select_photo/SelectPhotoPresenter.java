/*
 * Fetches pages of a user's photos from PhotosRepository and forwards each outcome to the
 * selection screen's view. loadPhotos sends one request per call. Every callback path ends by
 * hiding the loading indicator, which is turned on only for first-page requests.
 */
package com.alverex.app.contests.select_photo;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class SelectPhotoPresenter implements SelectPhotoContract.Presenter {

    private final SelectPhotoContract.View mSelectPhotoView;

    private final PhotosRepository mPhotosRepository;

    SelectPhotoPresenter(@NonNull PhotosRepository photosRepository,
                         @NonNull SelectPhotoContract.View selectPhotoView) {

        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "photosRepository cannot be null");

        mSelectPhotoView = Preconditions.checkNotNull(selectPhotoView,
                "selectPhotoView cannot be null!");

        // The presenter registers itself with the view once both references are checked, so the
        // view can reach the presenter from construction onward.
        mSelectPhotoView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPhotos(int userId, String next, int limit) {

        // A null cursor means a first page or a refresh. Later pages rely on the list's own
        // progress row, so the spinner is not shown for them.
        if (next == null) showLoadingIndicator(true);

        mPhotosRepository.getPhotosUser(userId, next, limit, new PhotosDataSource.LoadPhotosCallback() {
            @Override
            public void onPhotosLoaded(List<Photo> photos, String after) {

                mSelectPhotoView.showPhotos(photos, after);

                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {

                mSelectPhotoView.showMessageError(error);

                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {

                mSelectPhotoView.showDataNotAvailable();

                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openPhotoScreen(Context context, String media) {
    }

    private void showLoadingIndicator(final boolean loading) {

        // The indicator change is posted rather than applied at once. new Handler() binds to the
        // Looper of the calling thread, so this must run on a thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSelectPhotoView.setLoadingIndicator(loading);
            }
        });
    }
}
