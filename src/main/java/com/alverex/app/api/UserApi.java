/*
 * Declares Retrofit GETs for the news feed, notifications, the unread count, badges and a user
 * profile. Each one sends mobile_locale as a query parameter and takes the Authorization header
 * value. The feed and notification lists page by an after string and a limit. The feed,
 * notifications and unread count take no user id, so their results rest on the Authorization
 * value.
 */
package com.alverex.app.api;

import com.alverex.app.data.newsfeed.source.remote.NewsFeedResponse;
import com.alverex.app.data.notifications.UnreadNotificationsResponse;
import com.alverex.app.data.notifications.source.remote.NotificationsResponse;
import com.alverex.app.data.users.source.remote.responses.BadgesResponse;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserApi {

    @GET("mobile/news/feed")
    Call<NewsFeedResponse> getNewsFeed(@Query("after") String after,
                                       @Query("limit") int limit,
                                       @Query("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);


    /**
     * Uses the same after and limit paging as getNewsFeed.
     */
    @GET("mobile/notifications")
    Call<NotificationsResponse> getNotifications(@Query("after") String after,
                                                 @Query("limit") int limit,
                                                 @Query("mobile_locale") String mobileLocale,
                                                 @Header("Authorization") String authorization);

    /**
     * Takes only the locale and the authorization value, with no paging.
     */
    @GET("mobile/count/unread/notifications")
    Call<UnreadNotificationsResponse> getUnreadNotifications(@Query("mobile_locale") String mobileLocale,
                                                             @Header("Authorization") String authorization);

    /**
     * userId is a boxed Integer, so a null value is left out of the query string instead of being
     * sent.
     */
    @GET("mobile/user/badges")
    Call<BadgesResponse> getUserBadges(@Query("userId") Integer userId,
                                       @Query("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);

    /**
     * Same path and parameters as UsersApi.getUserProfile. The query key is id even though the
     * argument is named userId.
     */
    @GET("mobile/user/profile")
    Call<UserProfileResponse> getUserProfile(@Query("id") Integer userId,
                                             @Query("mobile_locale") String mobileLocale,
                                             @Header("Authorization") String authorization);

}
