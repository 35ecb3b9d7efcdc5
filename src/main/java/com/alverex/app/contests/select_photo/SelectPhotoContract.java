/*
 * Pairs the view and presenter interfaces for the photo selection screen. The presenter loads a
 * page of a user's photos and reports it back through the view's show methods and loading
 * indicator.
 */
package com.alverex.app.contests.select_photo;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.photos.Photo;

import java.util.List;

public class SelectPhotoContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showPhotos(List<Photo> photos, String after);

        void showDataNotAvailable();

        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {

        void loadPhotos(int userId, String next, int limit);

        void openPhotoScreen(Context context, String file);
    }
}
