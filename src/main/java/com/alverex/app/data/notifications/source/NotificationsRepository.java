/*
 * A single shared repository in front of a remote and a local NotificationsDataSource. Device-id
 * and preference calls go only to the remote source and relay its results. Notification paging
 * combines both sources: a first-page request gets the cached list from the local source and also
 * queries the network. Network results replace the in-memory list, which is then written back to
 * the local cache. Later pages are appended to the same in-memory list, so each callback receives
 * the whole accumulated list. The two sources are fixed by the first getInstance call.
 */
package com.alverex.app.data.notifications.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.device.DeviceManager;
import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.NotificationPreferences;
import com.alverex.app.data.notifications.PushPreference;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class NotificationsRepository implements NotificationsDataSource {

    @Nullable
    private static NotificationsRepository INSTANCE = null;

    @NonNull
    private final NotificationsDataSource mNotificationsRemoteDataSource;

    @NonNull
    private final NotificationsDataSource mNotificationsLocalDataSource;

    /**
     * Accumulates the pages loaded so far; this same list object is handed to every
     * onNotificationsLoaded call, so callers holding it see later changes.
     */
    private List<Notification> mNotifications = new ArrayList<>();

    // Prevent direct instantiation.
    private NotificationsRepository(@NonNull NotificationsDataSource notificationsRemoteDataSource,
                             @NonNull NotificationsDataSource notificationsLocalDataSource) {
        mNotificationsRemoteDataSource = Preconditions.checkNotNull(notificationsRemoteDataSource);
        mNotificationsLocalDataSource = Preconditions.checkNotNull(notificationsLocalDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param notificationsRemoteDataSource the backend data source
     * @param notificationsLocalDataSource  the device storage data source
     * @return the {@link NotificationsRepository} instance
     */
    public static NotificationsRepository getInstance(@NonNull NotificationsDataSource notificationsRemoteDataSource,
                                       @NonNull NotificationsDataSource notificationsLocalDataSource) {
        // Later calls return the existing instance and ignore the sources passed in.
        if (INSTANCE == null) {
            INSTANCE = new NotificationsRepository(notificationsRemoteDataSource, notificationsLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getNotifications(final String after, final int first, @NonNull final LoadNotificationsCallback callback) {
        Preconditions.checkNotNull(callback);

        // On a first-page request the callback can fire twice: once from the cache, either with
        // data or with onDataNotAvailable, and again when the network answers. Callers must accept
        // both.
        if(after==null){ // only the top page is read from the local copy
            mNotificationsLocalDataSource.getNotifications(after, first, new LoadNotificationsCallback() {
                @Override
                public void onNotificationsLoaded(List<Notification> notificationList, String after) {
                    callback.onNotificationsLoaded(notificationList, after); // return the local data
                }

                // Local errors are dropped, because the network request below still runs and
                // reports its own outcome.
                @Override
                public void onServerError(String error) {

                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                }
            });
        }
        // Runs for every request, first page or not, so the network is always queried.
        getNotificationsFromRemoteDataSource(after, first, callback); // get data from network
    }

    @Override
    public void saveNotifications(@NonNull List<Notification> notifications) {
        Preconditions.checkNotNull(notifications);
        mNotificationsRemoteDataSource.saveNotifications(notifications);
        mNotificationsLocalDataSource.saveNotifications(notifications);
    }

    @Override
    public void postDeviceId(final String deviceId, @NonNull final DeviceIdCallback callback) {
        mNotificationsRemoteDataSource.postDeviceId(deviceId, new DeviceIdCallback() {
            @Override
            public void onSuccess() {
                // The id is stored locally only after the server accepts it, so a failed
                // registration leaves the saved id unchanged.
                DeviceManager.getInstance().saveDeviceId(deviceId); // save in local storage
                callback.onSuccess();
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }

    @Override
    public void getPushPreferences(@NonNull final PushPreferencesCallback callback) {
        // Preference lookups and updates, here and in the methods below, go straight to the remote
        // source, and its callbacks are relayed unchanged.
        mNotificationsRemoteDataSource.getPushPreferences(new PushPreferencesCallback() {
            @Override
            public void onPushPreferencesLoaded(List<PushPreference> pushPreferences) {
                callback.onPushPreferencesLoaded(pushPreferences);
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }

    @Override
    public void getNotificationPreferences(@NonNull final NotificationPreferencesCallback callback) {
        mNotificationsRemoteDataSource.getNotificationPreferences(new NotificationPreferencesCallback() {
            @Override
            public void onNotificationPreferencesLoaded(NotificationPreferences notificationPreferences) {
                callback.onNotificationPreferencesLoaded(notificationPreferences);
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }

    @Override
    public void postPushPreferences(final String canonical, final boolean isEnabled, final PreferencesCallback callback) {
        mNotificationsRemoteDataSource.postPushPreferences(canonical, isEnabled, new PreferencesCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }

    @Override
    public void postNotificationPreferences(final boolean pushEnabled, final boolean emailEnabled, @NonNull final NotificationPreferencesCallback callback) {
        // The server's updated preferences come back through the loaded callback, not through a
        // plain success.
        mNotificationsRemoteDataSource.postNotificationPreferences(pushEnabled, emailEnabled, new NotificationPreferencesCallback() {
            @Override
            public void onNotificationPreferencesLoaded(NotificationPreferences notificationPreferences) {
                callback.onNotificationPreferencesLoaded(notificationPreferences);
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }
        });
    }

    private void getNotificationsFromRemoteDataSource(final String next, final int first, @NonNull final LoadNotificationsCallback callback) {
        mNotificationsRemoteDataSource.getNotifications(next, first, new LoadNotificationsCallback() {
            @Override
            public void onNotificationsLoaded(List<Notification> notificationList, String after) {
                // A null cursor marks a fresh first page, which replaces everything loaded before.
                if(next==null){ // fresh data
                    mNotifications.clear();
                    mNotifications.addAll(notificationList);
                    // Only the first page is cached; pages appended later are kept in memory but
                    // never saved locally.
                    mNotificationsLocalDataSource.saveNotifications(mNotifications);// for local cache
                }
                else{
                    // The current last element is dropped before the new page is appended; for
                    // example, 20 held items plus a 20-item page give 39.
                    mNotifications.remove(mNotifications.size() - 1);
                    mNotifications.addAll(notificationList);
                }
                // after is the remote cursor for the following page, passed on unchanged.
                callback.onNotificationsLoaded(mNotifications, after);
            }

            @Override
            public void onServerError(String error) {
                callback.onServerError(error);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
}
