/*
 * Caches the notification list and a device id in one app-private shared-preferences file, storing
 * the list as a JSON string written and read back by Gson. One instance is created lazily through
 * getInstance and then reused. getNotifications ignores its cursor and count and returns the whole
 * saved list in one call. The device id is stored under a key built from the notifications key, so
 * the two values never collide.
 */
package com.alverex.app.data.notifications.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.source.NotificationsDataSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Data source that keeps notifications and the device id in shared preferences.
 */
public class NotificationsLocalDataSource implements NotificationsDataSource {

    @Nullable
    private static NotificationsLocalDataSource INSTANCE;
    private SharedPreferences prefs;
    /**
     * Key for the JSON list; appending "DeviceId" gives the key for the device id.
     */
    private static String NotificationsPrefsKey = "NotificationsPrefsKey";

    /**
     * Creates the instance on the first call only; the context passed on any later call is not
     * used.
     */
    public static NotificationsLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationsLocalDataSource(context);
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private NotificationsLocalDataSource(@NonNull Context context) {
        // Both the list and the device id go into this one file.
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void getNotifications(String cursor, int count, @NonNull final LoadNotificationsCallback callback) {

        Gson gson = new Gson();
        // When nothing has been saved, getString returns null and Gson.fromJson returns null for
        // null input, so notifications is null rather than empty.
        List<Notification> notifications = gson.fromJson(prefs.getString(NotificationsPrefsKey, null), new TypeToken<List<Notification>>() {}.getType());

        // A missing list and an empty list both lead to onDataNotAvailable. The next cursor is
        // null because the cache holds a single page.
        if (notifications != null && !notifications.isEmpty()) {
            callback.onNotificationsLoaded(notifications, null);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void saveNotifications(@NonNull List<Notification> notifications) {
        // Each save replaces the whole stored list, and apply writes it to disk asynchronously.
        prefs.edit().putString(NotificationsPrefsKey, new Gson().toJson(notifications)).apply();
    }

    @Override
    public void postDeviceId(String deviceId, @NonNull final DeviceIdCallback callback) {
    }

    public void saveDeviceId(@NonNull String deviceId) {
        prefs.edit().putString(NotificationsPrefsKey+"DeviceId", deviceId).apply();
    }

    public String getDeviceId() {
        // Returns an empty string, not null, when no id has been saved.
        return prefs.getString(NotificationsPrefsKey+"DeviceId", "");
    }

    @Override
    public void getPushPreferences(@NonNull final PushPreferencesCallback callback) {

    }

    @Override
    public void getNotificationPreferences(@NonNull final NotificationPreferencesCallback callback) {

    }

    @Override
    public void postPushPreferences(String canonical, boolean isEnable, final PreferencesCallback callback) {

    }

    @Override
    public void postNotificationPreferences(boolean receivePush, boolean receiveEmail, @NonNull final NotificationPreferencesCallback callback) {

    }
}
