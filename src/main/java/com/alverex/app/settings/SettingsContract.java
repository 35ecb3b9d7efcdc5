/*
 * Defines the two sides of the settings screen. The view shows loading state, upload success,
 * logout and server messages, and the presenter handles photo upload and logout requests.
 */
package com.alverex.app.settings;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface SettingsContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showUploadPhotoSuccess(String filename);

        void showSuccessLogout();

        void showMessageServer(String message);

    }

    interface Presenter extends BasePresenter {

        void uploadPhoto(String type, String photoURI);

        void logout();

    }
}
