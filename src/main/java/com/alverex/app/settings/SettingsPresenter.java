/*
 * Carries out the photo upload and logout actions for the settings view, calling the photo and
 * user repositories and passing each result to the view. The constructor checks its three
 * dependencies and registers itself with the view, so building it is enough to wire both sides.
 * Each action turns the loading indicator on first and off in both result branches, posting the
 * change through a Handler.
 */
package com.alverex.app.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.device.DeviceManager;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.users.source.UsersDataSource;
import com.alverex.app.data.users.source.UsersRepository;
import com.google.common.base.Preconditions;

/**
 * Listens to user actions from the UI {@link SettingsFragment}, retrieves the data and updates the
 * UI as required.
 */
public class SettingsPresenter implements SettingsContract.Presenter {

    @NonNull
    private final UsersRepository mUsersRepository;
    @NonNull
    private final PhotosRepository mPhotosRepository;
    @NonNull
    private final SettingsContract.View mSettingsView;

    SettingsPresenter(@NonNull UsersRepository usersRepository, @NonNull PhotosRepository photosRepository, @NonNull SettingsContract.View settingsView) {
        mUsersRepository = Preconditions.checkNotNull(usersRepository, "usersRepository cannot be null");
        mPhotosRepository = Preconditions.checkNotNull(photosRepository, "photosRepository cannot be null");
        mSettingsView = Preconditions.checkNotNull(settingsView, "settingsView cannot be null!");

        mSettingsView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void uploadPhoto(String path, String imagePath) {
        // Arguments go to the repository unchanged. The fragment passes "users" and the picked
        // image's path.
        showLoadingIndicator(true);

        mPhotosRepository.putUploadPhoto(path, imagePath, new PhotosDataSource.UploadPhotoCallback() {
            @Override
            public void onSuccess(String filename) {
                // The view then posts this file name to the user API, so the indicator turns off
                // here while that request is still pending.
                mSettingsView.showUploadPhotoSuccess(filename);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mSettingsView.showMessageServer(error);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void logout() {
        showLoadingIndicator(true);
        // Sends the device id from DeviceManager. On success, the spinner stops before the view
        // navigates to login.
        mUsersRepository.postLogout(DeviceManager.getInstance().getDeviceId(), new UsersDataSource.LogoutUserCallback() {
            @Override
            public void onSuccess() {
                showLoadingIndicator(false);
                mSettingsView.showSuccessLogout();
            }

            @Override
            public void onServerError(String error) {
                mSettingsView.showMessageServer(error);
                showLoadingIndicator(false);
            }
        });
    }

    private void showLoadingIndicator(final boolean loading) {
        // new Handler() binds to the calling thread's looper, so the view update runs later on
        // that thread instead of inside the repository callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSettingsView.setLoadingIndicator(loading);
            }
        });
    }
}
