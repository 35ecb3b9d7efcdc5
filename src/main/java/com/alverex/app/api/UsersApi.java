/*
 * Declares the Retrofit calls for users: profiles, top users, photos by user or tag, suggested
 * users, tag details, and follower and following lists, plus posts for logout, reporting,
 * following, profile updates and profile-photo upload. Every method takes the Authorization header
 * value as its last argument and a mobile_locale value. Most lists page by an after string and a
 * limit, while suggested users pages by offset and limit.
 */
package com.alverex.app.api;

import com.alverex.app.data.generic.GenericResponse;
import com.alverex.app.data.users.source.remote.responses.ReportUserResponse;
import com.alverex.app.data.users.source.remote.responses.UserProfileResponse;
import com.alverex.app.data.users.source.remote.responses.UsersResponse;
import com.alverex.app.models.follow.FollowResponse;
import com.alverex.app.models.members.MembersResponse;
import com.alverex.app.models.top_tag.TopTagDetailsResponse;
import com.alverex.app.models.top_users.TopUsersResponse;
import com.alverex.app.models.upload_user_photo.UploadUserPhotoResponse;
import com.alverex.app.models.user_photos.UserPhotoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Users api call
 */
public interface UsersApi {

    /**
     * userId is a boxed Integer, and Retrofit drops a null value from the query.
     */
    @GET("mobile/user/profile")
    Call<UserProfileResponse> getUserProfile(@Query("id") Integer userId,
                                             @Query("mobile_locale") String mobileLocale,
                                             @Header("Authorization") String authorization);

    /**
     * Takes no paging arguments, only the locale and authorization.
     */
    @GET("mobile/top/users")
    Call<TopUsersResponse> getTopUsers(@Query("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);

    /**
     * Both userId and canonical are optional in the URL. For example, a null userId with canonical
     * "sunset" sends only canonical=sunset plus the paging values.
     */
    @GET("mobile/user/or/tags/photo")
    Call<UserPhotoResponse> getUserPhotos(@Query("userId") Integer userId,
                                          @Query("canonical") String canonical,
                                          @Query("after") String after,
                                          @Query("limit") int limit,
                                          @Query("mobile_locale") String mobileLocale,
                                          @Header("Authorization") String authorization);

    /**
     * Paged by a numeric offset, unlike the after-based follower lists.
     */
    @GET("mobile/suggest/followers")
    Call<UsersResponse> getSuggestUsers(@Query("offset") int offset,
                                        @Query("limit") int limit,
                                        @Query("mobile_locale") String mobileLocale,
                                        @Header("Authorization") String authorization);

    /**
     * The tag text goes in the query string and is URL-encoded by Retrofit.
     */
    @GET("mobile/top/tag/details")
    Call<TopTagDetailsResponse> getTopTagDetails(@Query("tag") String tag,
                                                 @Query("mobile_locale") String mobileLocale,
                                                 @Header("Authorization") String authorization);
    
    /**
     * userId is a primitive int here, so it is always sent, unlike the boxed Integer in
     * getUserProfile.
     */
    @GET("mobile/list/followers")
    Call<MembersResponse> getFollowers(@Query("userId") int userId,
                                             @Query("after") String after,
                                             @Query("limit") int limit,
                                             @Query("mobile_locale") String mobileLocale,
                                             @Header("Authorization") String authorization);

    /**
     * Same shape as getFollowers: a required int userId with after and limit paging.
     */
    @GET("mobile/list/following")
    Call<MembersResponse> getFollowing(@Query("userId") int userId,
                                       @Query("after") String after,
                                       @Query("limit") int limit,
                                       @Query("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);

    /**
     * Sends deviceId under the same field name that NotificationsApi.postDeviceId uses.
     */
    @FormUrlEncoded
    @POST("mobile/logouts")
    Call<GenericResponse> postLogout(@Field("deviceId") String deviceId,
                                     @Field("mobile_locale") String mobileLocale,
                                     @Header("Authorization") String authorization);

    /**
     * message is free text. Retrofit leaves it out of the form when it is null.
     */
    @FormUrlEncoded
    @POST("mobile/reports/users")
    Call<ReportUserResponse> postReportUser(@Field("userId") int userId,
                                            @Field("message") String message,
                                            @Field("mobile_locale") String mobileLocale,
                                            @Header("Authorization") String authorization);

    /**
     * state is a free string, posted as given next to the target userId.
     */
    @FormUrlEncoded
    @POST("mobile/users/follows")
    Call<FollowResponse> postUserFollow(@Field("state") String state,
                                        @Field("userId") int userId,
                                        @Field("mobile_locale") String mobileLocale,
                                        @Header("Authorization") String authorization);

    /**
     * Uses the same field names as AuthenticationApi.postRegister for the shared profile data, but
     * sends no password fields. Fields passed as null are dropped, and the reply uses the same
     * type as getUserProfile.
     */
    @FormUrlEncoded
    @POST("mobile/users/profiles")
    Call<UserProfileResponse> postUserProfile(@Field("username") String username,
                                              @Field("email") String email,
                                              @Field("firstname") String firstname,
                                              @Field("lastname") String lastname,
                                              @Field("gender") String gender,
                                              @Field("birthday") String birthday,
                                              @Field("mobile_locale") String mobileLocale,
                                              @Header("Authorization") String authorization);

    /**
     * Sends only a filename and locale as form fields, with no other metadata, unlike
     * PhotosApi.postUploadPhoto.
     */
    @FormUrlEncoded
    @POST("mobile/uploads/users/photos")
    Call<UploadUserPhotoResponse> postUploadUserPhoto(@Field("filename") String filename,
                                                      @Field("mobile_locale") String mobileLocale,
                                                      @Header("Authorization") String authorization);

}
