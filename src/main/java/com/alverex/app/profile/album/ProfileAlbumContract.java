/*
 * Defines the two sides of the profile photo album screen. The view shows photos, errors, an empty
 * state and a spinner, and the presenter loads pages by user id, cursor and page size.
 */
package com.alverex.app.profile.album;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.photos.Photo;

import java.util.List;

public interface ProfileAlbumContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void showPhotos(List<Photo> photos, String newNext);
        void showDataNotAvailable();
        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        void loadPhotos(int userId, String next, int limit);
        void openPhotoScreen(Context context, String idPhoto);
    }
}
