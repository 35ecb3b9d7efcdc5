/*
 * Declares the Retrofit calls that read and save two kinds of preferences, push preferences and
 * notification preferences, and that register a device. The reads are GETs with mobile_locale in
 * the query string. The saves post request objects as bodies through the client's converter, so
 * they take no locale argument. Every method takes the Authorization header value last.
 */
package com.alverex.app.api;

import com.alverex.app.data.generic.GenericResponse;
import com.alverex.app.data.notifications.source.remote.NotificationPreferencesRequest;
import com.alverex.app.data.notifications.source.remote.NotificationPreferencesResponse;
import com.alverex.app.data.notifications.source.remote.PushPreferenceRequest;
import com.alverex.app.data.notifications.source.remote.PushPreferencesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationsApi {

    @GET("mobile/user/notification/custom/push/preference")
    Call<PushPreferencesResponse> getPushPreferences(@Query("mobile_locale") String mobileLocale,
                                                     @Header("Authorization") String authorization);

    @GET("mobile/user/notification/preference")
    Call<NotificationPreferencesResponse> getNotificationPreferences(@Query("mobile_locale") String mobileLocale,
                                                                     @Header("Authorization") String authorization);

    /**
     * Answers with a GenericResponse, unlike postNotificationPreferences.
     */
    @POST("mobile/users/notifications/customs/pushes/preferences")
    Call<GenericResponse> postPushPreferences(@Body PushPreferenceRequest pushPreferenceRequest,
                                              @Header("Authorization") String authorization);

    /**
     * Returns the same response type as the matching GET, so a caller can handle both with one
     * response model.
     */
    @POST("mobile/users/notifications/preferences")
    Call<NotificationPreferencesResponse> postNotificationPreferences(@Body NotificationPreferencesRequest notificationPreferencesRequest,
                                                                      @Header("Authorization") String authorization);

    /**
     * deviceLocale and mobile_locale are sent as two separate form fields. devicePlatform is free
     * text chosen by the caller, and any field passed as null is left out.
     */
    @FormUrlEncoded
    @POST("mobile/news/devices")
    Call<GenericResponse> postDeviceId(@Field("deviceId") String deviceId,
                                       @Field("devicePlatform") String devicePlatform,
                                       @Field("deviceLocale") String deviceLocale,
                                       @Field("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);
}
