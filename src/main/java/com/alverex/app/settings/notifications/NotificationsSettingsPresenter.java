/*
 * Connects the notification settings view to the repository. It loads the push categories and the
 * push and email preferences, posts changes, and turns each callback into view updates. The
 * constructor registers itself on the view, so building the presenter is what makes the view
 * usable. Every request raises the loading indicator first and every callback lowers it, both
 * through a posted runnable.
 */
package com.alverex.app.settings.notifications;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.notifications.NotificationPreferences;
import com.alverex.app.data.notifications.PushPreference;
import com.alverex.app.data.notifications.source.NotificationsDataSource;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class NotificationsSettingsPresenter implements NotificationsSettingsContract.Presenter {

    private final NotificationsRepository mNotificationsRepository;
    private final NotificationsSettingsContract.View mNotificationsSettingsView;


    NotificationsSettingsPresenter(@NonNull NotificationsRepository notificationsRepository,
                                   @NonNull NotificationsSettingsContract.View notificationsSettingsView) {

        mNotificationsRepository = Preconditions.checkNotNull(notificationsRepository, "notificationsRepository cannot be null");
        mNotificationsSettingsView = Preconditions.checkNotNull(notificationsSettingsView, "notificationsSettings cannot be null!");
        // Registering here means the view has a presenter as soon as this object exists, before
        // the view's onResume calls start.
        mNotificationsSettingsView.setPresenter(this);


    }


    @Override
    public void start() {
        loadPreferences();
    }


    @Override
    public void loadPreferences() {

        showLoadingIndicator(true);


        // The two requests are sent one after the other without waiting for each other, and each
        // success or error handler updates its own part of the view.
        mNotificationsRepository.getPushPreferences(new NotificationsDataSource.PushPreferencesCallback() {
            @Override
            public void onPushPreferencesLoaded(List<PushPreference> pushPreferences) {
                mNotificationsSettingsView.showPushPreferences(pushPreferences);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mNotificationsSettingsView.showMessageServer(error);
                showLoadingIndicator(false);
            }
        });

        mNotificationsRepository.getNotificationPreferences(new NotificationsDataSource.NotificationPreferencesCallback() {
            @Override
            public void onNotificationPreferencesLoaded(NotificationPreferences notificationPreferences) {
                mNotificationsSettingsView.showNotificationPreferences(notificationPreferences);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mNotificationsSettingsView.showMessageServer(error);
                showLoadingIndicator(false);
            }

        });



    }

    @Override
    public void postNotificationPreferences(boolean receivePush, boolean receiveEmail) {

        showLoadingIndicator(true);

        // On success the view shows the preferences the server returns, not the values sent, so
        // the switches end up matching what was stored.
        mNotificationsRepository.postNotificationPreferences(receivePush, receiveEmail, new NotificationsDataSource.NotificationPreferencesCallback() {
            @Override
            public void onNotificationPreferencesLoaded(NotificationPreferences notificationPreferences) {
                mNotificationsSettingsView.showNotificationPreferences(notificationPreferences);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mNotificationsSettingsView.showMessageServer(error);
                showLoadingIndicator(false);
            }
        });
    }


    @Override
    public void postPushPreference(final int position, String canonical, final boolean enabled) {

        showLoadingIndicator(true);

        mNotificationsRepository.postPushPreferences(canonical, enabled, new NotificationsDataSource.PreferencesCallback() {
            @Override
            public void onSuccess() {
                // The view updates the stored flag for that row only after the server accepts the
                // change.
                mNotificationsSettingsView.showPushPreferenceSuccess(position, enabled);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mNotificationsSettingsView.showMessageServer(error);
                // After the message, the list is rebound so the tapped switch falls back to its
                // stored state.
                mNotificationsSettingsView.showPushPreferenceError();
                showLoadingIndicator(false);
            }

        });

    }


    private void showLoadingIndicator(final boolean loading) {

        // new Handler() binds to the Looper of the calling thread, so the indicator change is
        // queued on that thread and runs after the current work; on a thread without a Looper this
        // line throws.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mNotificationsSettingsView.setLoadingIndicator(loading);
            }
        });


    }
}
