/*
 * Declares the Retrofit calls for photos: fetching a photo, its tags, the users on its fame list,
 * a pre-signed URL and the top photos, plus posts that delete, report, tag, vote on, unvote and
 * upload photos. Every method takes the Authorization header value as its last argument. Reads put
 * their parameters in the query string, and the posts send form fields. The fame list pages by
 * after and limit, while top photos pages by limit and offset.
 */
package com.alverex.app.api;

import com.alverex.app.data.photos.source.remote.DeletePhotoResponse;
import com.alverex.app.data.photos.source.remote.PhotoResponse;
import com.alverex.app.data.photos.source.remote.PhotoTagsResponse;
import com.alverex.app.data.photos.source.remote.PhotoVoteResponse;
import com.alverex.app.data.photos.source.remote.PreSignedUrlResponse;
import com.alverex.app.data.photos.source.remote.ReportPhotoResponse;
import com.alverex.app.models.members.MembersResponse;
import com.alverex.app.models.tags.TagsResponse;
import com.alverex.app.models.top_photos.TopPhotosResponse;
import com.alverex.app.models.upload_photo.UploadPhotoResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Photo api call
 */
public interface PhotosApi {

    /**
     * The query key here is id, whereas the tag, delete and vote calls use photoId.
     */
    @GET("mobile/photo")
    Call<PhotoResponse> getPhoto(@Query("id") int photoId,
                                 @Query("mobile_locale") String mobileLocale,
                                 @Header("Authorization") String authorization);

    @GET("mobile/photo/tags")
    Call<PhotoTagsResponse> getPhotoTags(@Query("photoId") int photoId,
                                         @Query("mobile_locale") String mobileLocale,
                                         @Header("Authorization") String authorization);

    /**
     * photoId and contestEntryId are boxed Integers, and Retrofit omits a null query value. For
     * example, photoId 7 with a null contestEntryId sends only photoId=7.
     */
    @GET("mobile/photo/fame/user/list")
    Call<MembersResponse> getPhotoFameUsers(@Query("photoId") Integer photoId,
                                                  @Query("contestEntryId") Integer contestEntryId,
                                                  @Query("after") String after,
                                                  @Query("limit") int limit,
                                                  @Query("mobile_locale") String mobileLocale,
                                                  @Header("Authorization") String authorization);

    /**
     * The storage path is sent as a query parameter, and Retrofit URL-encodes it.
     */
    @GET("mobile/pre/signed/url")
    Call<PreSignedUrlResponse> getPreSignedUrl(@Query("path") String path,
                                               @Query("mobile_locale") String mobileLocale,
                                               @Header("Authorization") String authorization);

    /**
     * limit comes before offset in this signature, so positional arguments must follow that order.
     */
    @GET("mobile/top/photos")
    Call<TopPhotosResponse> getTopPhotos(@Query("limit") int limit,
                                         @Query("offset") int offset,
                                         @Query("mobile_locale") String mobileLocale,
                                         @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("mobile/deletes/photos")
    Call<DeletePhotoResponse> postDeletePhoto(@Field("photoId") int photoId,
                                              @Field("mobile_locale") String mobileLocale,
                                              @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("mobile/reports/photos")
    Call<ReportPhotoResponse> postReportPhoto(@Field("photoId") int photoId,
                                              @Field("message") String message,
                                              @Field("mobile_locale") String mobileLocale,
                                              @Header("Authorization") String authorization);


    /**
     * Retrofit repeats the tags[] field for each list element: ["sky","sea"] is sent as
     * tags[]=sky&tags[]=sea. An empty list adds no tags field at all.
     */
    @FormUrlEncoded
    @POST("mobile/tags/photos")
    Call<TagsResponse> postTagsPhoto(@Field("tags[]") ArrayList<String> tags,
                                     @Field("photoId") int photoId,
                                     @Field("mobile_locale") String mobileLocale,
                                     @Header("Authorization") String authorization);

    /**
     * Same mobile/votes path as ContestsApi.postVote, but this version sends photoId instead of
     * contestEntryId.
     */
    @FormUrlEncoded
    @POST("mobile/votes")
    Call<PhotoVoteResponse> postVote(@Field("photoId") int photoId,
                                     @Field("mobile_locale") String mobileLocale,
                                     @Header("Authorization") String authorization);


    /**
     * photoId is a form field, but mobile_locale is a query parameter, so the locale goes in the
     * URL instead of the body.
     */
    @FormUrlEncoded
    @POST("mobile/unvotes")
    Call<PhotoVoteResponse> postUnvote(@Field("photoId") int photoId,
                                       @Query("mobile_locale") String mobileLocale,
                                       @Header("Authorization") String authorization);


    /**
     * Every piece of metadata, including height, width and size, is a String, so the caller
     * formats the numbers. A null value, such as a missing lat or lng, is dropped from the form.
     */
    @FormUrlEncoded
    @POST("mobile/uploads/photos")
    Call<UploadPhotoResponse> postUploadPhoto(@Field("filename") String filename,
                                              @Field("mimeType") String mimeType,
                                              @Field("metaDate") String metaDate,
                                              @Field("manufacturer") String manufacturer,
                                              @Field("model") String model,
                                              @Field("height") String height,
                                              @Field("width") String width,
                                              @Field("size") String size,
                                              @Field("orientation") String orientation,
                                              @Field("lng") String lng,
                                              @Field("lat") String lat,
                                              @Field("mobile_locale") String mobileLocale,
                                              @Header("Authorization") String authorization);

}
