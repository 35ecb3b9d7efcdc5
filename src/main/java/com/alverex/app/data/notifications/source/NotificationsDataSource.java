package com.alverex.app.data.notifications.source;

import android.support.annotation.NonNull;

import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.NotificationPreferences;
import com.alverex.app.data.notifications.PushPreference;

import java.util.List;

/**
 * Contract shared by the repository and its remote and local sources. All results are delivered
 * through callbacks, possibly asynchronously.
 */
public interface NotificationsDataSource {

    interface LoadNotificationsCallback {

        void onNotificationsLoaded(List<Notification> notificationList, String after);

        void onServerError(final String error);

        /**
         * Signals a failed fetch or an absent cache, as distinct from an error message returned by
         * the server.
         */
        void onDataNotAvailable();
    }

    // callback to check if device id registered successfully to register for push notifications
    interface DeviceIdCallback {

        void onSuccess();

        void onServerError(final String error);
    }

    interface PreferencesCallback {

        void onSuccess();

        void onServerError(final String error);
    }

    interface NotificationPreferencesCallback {

        void onNotificationPreferencesLoaded(final NotificationPreferences notificationPreferences);

        void onServerError(final String error);
    }

    interface PushPreferencesCallback {

        void onPushPreferencesLoaded(final List<PushPreference> pushPreferences);

        void onServerError(final String error);
    }



    /**
     * Loads a page of notifications.
     * @param after cursor of the page to load, null for the first page
     * @param first int
     * @param notificationsListener The callback from tasks return
     */
    void getNotifications(final String after, final int first, @NonNull final LoadNotificationsCallback notificationsListener);


    /**
     * Persists a list. Sources that do not store data may implement this as a no-op.
     */
    void saveNotifications(@NonNull List<Notification> notifications);

    /**
     * push the device id to the server
     * @param deviceId ID
     */
    void postDeviceId(String deviceId, @NonNull DeviceIdCallback deviceIdCallback);

    /**
     * Loads the per-category push toggles.
     */
    void getPushPreferences(@NonNull PushPreferencesCallback pushPreferencesCallback);

    /**
     * Loads the account-level push and email switches.
     */
    void getNotificationPreferences(@NonNull NotificationPreferencesCallback preferencesCallback);

    /**
     *
     * @param canonical A string
     * @param pushEnabled boolean
     * @param preferencesCallback Callback
     */
    void postPushPreferences(final String canonical, final boolean pushEnabled, final PreferencesCallback preferencesCallback);

    /**
     *
     * @param pushEnabled boolean
     * @param emailEnabled boolean
     * @param preferencesCallback Callback
     */
    void postNotificationPreferences(final boolean pushEnabled, final boolean emailEnabled, @NonNull NotificationPreferencesCallback preferencesCallback);
}
