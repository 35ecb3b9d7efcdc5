/*
 * Presenter for the main screen that forwards a device ID to the notifications repository. It is
 * built with a repository and a view, both required, and registers itself on the view during
 * construction, so the view holds its presenter as soon as this object exists.
 */
package com.alverex.app;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.notifications.source.NotificationsDataSource;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.google.common.base.Preconditions;

public class MainPresenter implements MainContract.Presenter {

    @NonNull
    private final NotificationsRepository mNotificationsRepository;

    @NonNull
    private final MainContract.View mMainView;

    MainPresenter(@NonNull NotificationsRepository notificationsRepository,
                  @NonNull MainContract.View mainView) {
        // Guava's checkNotNull throws NullPointerException with the given message when an argument
        // is null.
        mNotificationsRepository = Preconditions.checkNotNull(notificationsRepository, "notificationsRepository cannot be null");
        mMainView = Preconditions.checkNotNull(mainView, "mainView cannot be null!");

        mMainView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void postDeviceId(String deviceId) {
        // Both callbacks are empty: neither success nor a server error is reported to the view.
        mNotificationsRepository.postDeviceId(deviceId, new NotificationsDataSource.DeviceIdCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onServerError(String e) {
            }
        });

    }

    private void showLoadingIndicator(final boolean active) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mMainView.setLoadingIndicator(active);
            }
        });
    }


}
