/*
 * Connects the upload view to the photos repository. The constructor registers itself with the
 * view, and uploadPhoto passes a resource name and file path to the repository. It then forwards
 * the stored filename to showUploadPhotoSuccess or the error text to showMessageServer, and start
 * does nothing.
 */
package com.alverex.app.camera;

import android.support.annotation.NonNull;

import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.google.common.base.Preconditions;

public class PhotoUploadPresenter implements PhotoUploadContract.Presenter {

    private final PhotosRepository mPhotosRepository;
    private final PhotoUploadContract.View mPhotoUploadView;

    PhotoUploadPresenter(@NonNull PhotosRepository photosRepository, @NonNull PhotoUploadContract.View photoUploadView) {

        // Null arguments throw NullPointerException with these messages before the view is
        // touched.
        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "photosRepository cannot be null");
        mPhotoUploadView = Preconditions.checkNotNull(photoUploadView, "photoUploadView cannot be null!");
        // The view receives its presenter as soon as the presenter is constructed.
        mPhotoUploadView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void uploadPhoto(String resource, String filepath) {
        mPhotosRepository.putUploadPhoto(resource, filepath, new PhotosDataSource.UploadPhotoCallback() {
            @Override
            public void onSuccess(String filename) {

                mPhotoUploadView.showUploadPhotoSuccess(filename);
            }

            @Override
            public void onServerError(String error) {
                mPhotoUploadView.showMessageServer(error);
            }
        });
    }
}
