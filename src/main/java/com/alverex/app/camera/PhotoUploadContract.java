/*
 * Pairs the photo upload screen with its presenter: the presenter uploads a file by path, and the
 * view shows loading, server messages and the stored filename.
 */
package com.alverex.app.camera;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;

public interface PhotoUploadContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showMessageServer(String error);

        void showUploadPhotoSuccess(String filename);
    }

    interface Presenter extends BasePresenter {

        void uploadPhoto(String resource, String filepath);
    }
}
