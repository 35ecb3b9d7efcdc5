/*
 * Sends each notification request through a Retrofit interface built from UtilsApi's client,
 * adding the authorization from UtilsApi, and the locale on most calls, then runs it
 * asynchronously with enqueue. Every handler counts a reply as success only when it is successful,
 * has a body, and that body's inner response is non-null. Any other reply sends
 * UtilsApi.parseError's message to onServerError. A transport failure sends the Server_data_error
 * string to onServerError, except in getNotifications, which calls onDataNotAvailable instead.
 * getNotifications also filters the results and passes the server's paging cursor on to the
 * caller.
 */
package com.alverex.app.data.notifications.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.R;
import com.alverex.app.api.NotificationsApi;
import com.alverex.app.api.UserApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.generic.GenericResponse;
import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.NotificationType;
import com.alverex.app.data.notifications.source.NotificationsDataSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Data source that loads and posts notification data through the server API.
 */
public class NotificationsRemoteDataSource implements NotificationsDataSource {

    @Nullable
    private static NotificationsRemoteDataSource INSTANCE;
    /**
     * Used to build the client, look up authorization, parse errors and load strings. It stays
     * fixed to the context given on the first getInstance call.
     */
    @Nullable
    private final Context mContext;

    private NotificationsRemoteDataSource(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Creates the instance only on the first call; the context passed on later calls is ignored.
     */
    public static NotificationsRemoteDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationsRemoteDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getNotifications(String cursor, int count, @NonNull final LoadNotificationsCallback callback) {

        // The cursor and count go to the server unchanged, so paging is decided by the server.
        UtilsApi.getClient(mContext).create(UserApi.class).getNotifications(cursor, count, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<NotificationsResponse>() {

            @Override
            public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {

                // All three checks are needed before reading response.body().response; if any of
                // them fails, the error goes to onServerError.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {

                    List<Notification> notifications = new ArrayList<>();

                    // Walks the results in server order, so the filtered list keeps that order.
                    for (int i = 0; i < response.body().response.results.size(); i++) {

                        Notification notification = response.body().response.results.get(i);

                        // Keeps a notification only when it is active and its type is one of six
                        // listed types. For example, a page of ten with three inactive items and
                        // two of other types yields five.
                        if (notification.is_active && notification.getType() != null && (notification.getType().equals(NotificationType.photo_vote) || notification.getType().equals(NotificationType.user_follow) || notification.getType().equals(NotificationType.contest_photo_vote) || notification.getType().equals(NotificationType.contest_entry) || notification.getType().equals(NotificationType.contest_winner_prize)
                                || notification.getType().equals(NotificationType.contest_ended))) {
                            notifications.add(notification);
                        }
                    }

                    // The after cursor is passed on even when filtering shortened the page, so the
                    // caller can ask for the next page. A page can therefore hold fewer items than
                    // count, or none at all.
                    callback.onNotificationsLoaded(notifications, response.body().response.after);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            // Network failures are reported as data not available.
            @Override
            public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void saveNotifications(@NonNull List<Notification> notifications) {
        //Do nothing...
    }

    @Override
    public void postDeviceId(String deviceId, @NonNull final DeviceIdCallback callback) {

        // Sends the device id with the literal "Android" and passes UtilsApi.getLocale() in two
        // argument positions.
        UtilsApi.getClient(mContext).create(NotificationsApi.class).postDeviceId(deviceId, "Android", UtilsApi.getLocale(), UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<GenericResponse>() {

            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    // Success carries no data; the body is checked for null only.
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getPushPreferences(@NonNull final PushPreferencesCallback callback) {
        // The result list from the reply is handed straight to onPushPreferencesLoaded.
        UtilsApi.getClient(mContext).create(NotificationsApi.class).getPushPreferences(UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<PushPreferencesResponse>() {

            @Override
            public void onResponse(Call<PushPreferencesResponse> call, Response<PushPreferencesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onPushPreferencesLoaded(response.body().response.result);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PushPreferencesResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getNotificationPreferences(@NonNull final NotificationPreferencesCallback callback) {
        // Reads the current preferences; the reply has the same shape as the one that
        // postNotificationPreferences receives.
        UtilsApi.getClient(mContext).create(NotificationsApi.class).getNotificationPreferences(UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<NotificationPreferencesResponse>() {

            @Override
            public void onResponse(Call<NotificationPreferencesResponse> call, Response<NotificationPreferencesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onNotificationPreferencesLoaded(response.body().response.result);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<NotificationPreferencesResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postPushPreferences(String canonical, boolean isEnable, final PreferencesCallback callback) {

        // Unlike the get calls, the locale goes inside the request body rather than as a separate
        // argument.
        UtilsApi.getClient(mContext).create(NotificationsApi.class).postPushPreferences(new PushPreferenceRequest(canonical, isEnable), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<GenericResponse>() {

            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postNotificationPreferences(boolean receivePush, boolean receiveEmail, final NotificationPreferencesCallback callback) {

        // The reply is parsed as NotificationPreferencesResponse, so the callback receives the
        // preferences returned by the server through the same onNotificationPreferencesLoaded used
        // by getNotificationPreferences.
        UtilsApi.getClient(mContext).create(NotificationsApi.class).postNotificationPreferences(new NotificationPreferencesRequest(receivePush, receiveEmail), UtilsApi.getAuthorization(mContext)).enqueue(new retrofit2.Callback<NotificationPreferencesResponse>() {

            @Override
            public void onResponse(Call<NotificationPreferencesResponse> call, Response<NotificationPreferencesResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onNotificationPreferencesLoaded(response.body().response.result);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }

            }

            @Override
            public void onFailure(Call<NotificationPreferencesResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }

        });
    }
}
