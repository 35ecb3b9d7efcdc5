/*
 * Implements the photo operations against the server with Retrofit. For each request it obtains a
 * client and an API proxy and enqueues the call, so the caller hears back asynchronously. A
 * successful HTTP status with the expected body becomes success; for most calls a true success
 * flag is also required. Any other reply is turned into a message by UtilsApi.parseError, and
 * transport failures report one fixed resource string. Uploading chains two steps: the server
 * first issues a pre-signed URL, then an AsyncTask PUTs the local file there and reports the
 * server's filename. The Context kept from the first getInstance call is used for client setup,
 * authorization, error parsing and string lookup.
 */
package com.alverex.app.data.photos.source.remote;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alverex.app.R;
import com.alverex.app.api.PhotosApi;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.models.user_photos.UserPhotoResponse;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhotosRemoteDataSource implements PhotosDataSource {
    @Nullable
    private static PhotosRemoteDataSource INSTANCE;
    @Nullable
    private final Context mContext;

    private PhotosRemoteDataSource(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static PhotosRemoteDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PhotosRemoteDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void getPhotosUser(int user_id, String after, int limit, @NonNull final LoadPhotosCallback callback) {
        // The client and API proxy are obtained anew from UtilsApi for each request, using the
        // stored context.
        Retrofit retrofit = UtilsApi.getClient(mContext);
        UsersApi usersApi = retrofit.create(UsersApi.class);
        // after and limit are forwarded as given, and locale and authorization values are added to
        // every request built here.
        Call<UserPhotoResponse> responseCall = usersApi.getUserPhotos(user_id, null, after, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread by default.
        responseCall.enqueue(new Callback<UserPhotoResponse>() {
            @Override
            public void onResponse(Call<UserPhotoResponse> call, Response<UserPhotoResponse> response) {
                // No success flag is checked here, unlike getPhoto. A null or empty results list
                // still goes to onPhotosLoaded, so this method never raises onDataNotAvailable.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onPhotosLoaded(response.body().response.results, response.body().response.after);
                } else {
                    // This covers both a non-2xx status and a 2xx body that lacks the response
                    // wrapper; parseError derives the message from the raw response.
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<UserPhotoResponse> call, Throwable t) {
                // t is neither logged nor forwarded; the caller only receives the generic
                // localized message.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getPhotosTag(int id, int limit, @NonNull LoadPhotosCallback callback) {

    }

    @Override
    public void getPhoto(int id, @NonNull final LoadPhotoCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        Call<PhotoResponse> responseCall = photosApi.getPhoto(id, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<PhotoResponse>() {
            @Override
            public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                // All four conditions must hold: HTTP success, a body, the wrapper, and success ==
                // true. A reply with success false is therefore treated as a server error, not as
                // missing data.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // A successful reply without a photo is reported as no data rather than as an
                    // error.
                    if (response.body().response.photo != null) {
                        callback.onPhotoLoaded(response.body().response.photo);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void getPhotoTags(int id, @NonNull final LoadPhotoTagsCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        Call<PhotoTagsResponse> responseCall = photosApi.getPhotoTags(id, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<PhotoTagsResponse>() {
            @Override
            public void onResponse(Call<PhotoTagsResponse> call, Response<PhotoTagsResponse> response) {
                // The tag list is the top-level response field, so there is no success flag to
                // test.
                if (response.isSuccessful() && response.body() != null) {
                    // A missing list and a list of size 0 both map to onDataNotAvailable, so
                    // callers only ever receive non-empty lists.
                    if (response.body().response != null && response.body().response.size() > 0) {
                        callback.onPhotoTagsLoaded(response.body().response);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoTagsResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postPhotoVote(int id, @NonNull final PhotoVoteCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        Call<PhotoVoteResponse> responseCall = photosApi.postVote(id, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<PhotoVoteResponse>() {
            @Override
            public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response) {
                // The returned countVotes and views are not read; callers learn only that the vote
                // went through.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoVoteResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postPhotoUnVote(int id, @NonNull final PhotoUnVoteCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        // Uses the same response type as voting and the same success test; only the endpoint
        // differs.
        Call<PhotoVoteResponse> responseCall = photosApi.postUnvote(id, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<PhotoVoteResponse>() {
            @Override
            public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess();
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PhotoVoteResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postDeletePhoto(int id, @NonNull final DeletePhotoCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        Call<DeletePhotoResponse> responseCall = photosApi.postDeletePhoto(id, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<DeletePhotoResponse>() {
            @Override
            public void onResponse(Call<DeletePhotoResponse> call, Response<DeletePhotoResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // The server's message is relayed as is and may be null if the body omits it.
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<DeletePhotoResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void postReportPhoto(int id, String reason, @NonNull final ReportPhotoCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        // reason is sent exactly as given, with no local check for null or empty text.
        Call<ReportPhotoResponse> responseCall = photosApi.postReportPhoto(id, reason, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new Callback<ReportPhotoResponse>() {
            @Override
            public void onResponse(Call<ReportPhotoResponse> call, Response<ReportPhotoResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    callback.onSuccess(response.body().response.message);
                } else {
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<ReportPhotoResponse> call, Throwable t) {
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void putUploadPhoto(@NonNull final String filename, @NonNull final String path, @NonNull final UploadPhotoCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);
        PhotosApi photosApi = retrofit.create(PhotosApi.class);
        // Step one asks the server for a pre-signed URL for filename; the local file is not read
        // until this reply succeeds.
        Call<PreSignedUrlResponse> responseCall = photosApi.getPreSignedUrl(filename, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        responseCall.enqueue(new retrofit2.Callback<PreSignedUrlResponse>() {
            @Override
            public void onResponse(Call<PreSignedUrlResponse> call, Response<PreSignedUrlResponse> response) {

                // Only a full success reply starts the upload; in every other case the local file
                // is never sent.
                if (response.isSuccessful() && response.body() != null && response.body().response != null && response.body().response.success) {
                    // uploads the image file to the pre-signed URL off the main thread
                    class UploadTask extends AsyncTask<String, Void, AsyncTaskResult<Void>> {
                        /**
                         * Connect, read and write each get their own 60-second limit; OkHttp
                         * applies the read and write limits per I/O operation, not to the whole
                         * upload.
                         */
                        private static final int NETWORK_TIMEOUT_SEC = 60;

                        @Override
                        protected AsyncTaskResult<Void> doInBackground(String... params) {
                            // Thrown exceptions and non-2xx replies both end up in an
                            // AsyncTaskResult built from an Exception, so exceptions never escape
                            // doInBackground.
                            AsyncTaskResult<Void> result;
                            try {
                                // A separate OkHttpClient is used for the pre-signed URL instead
                                // of the Retrofit client. MODERN_TLS together with CLEARTEXT lets
                                // both https and plain http URLs connect.
                                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                                        .connectTimeout(NETWORK_TIMEOUT_SEC, TimeUnit.SECONDS)
                                        .readTimeout(NETWORK_TIMEOUT_SEC, TimeUnit.SECONDS)
                                        .writeTimeout(NETWORK_TIMEOUT_SEC, TimeUnit.SECONDS)
                                        .build();

                                // The parameter order is fixed by the execute call below: upload
                                // URL first, local file path second.
                                String uploadUrl = params[0];
                                String filePath = params[1];
                                okhttp3.Request uploadFile = new okhttp3.Request.Builder()
                                        .url(uploadUrl)
                                        .put(RequestBody.create(MediaType.parse("image/*"), new File(filePath)))
                                        .build();

                                // execute blocks until the reply arrives, which is acceptable here
                                // because doInBackground runs on a worker thread.
                                okhttp3.Response uploadFileResponse = okHttpClient.newCall(uploadFile).execute();

                                // Only a 2xx reply counts as success; for example, a 403 becomes
                                // an error whose message ends in code 403.
                                if (uploadFileResponse.isSuccessful()) {
                                    result = new AsyncTaskResult<>(null);
                                } else {
                                    result = new AsyncTaskResult<>(new Exception("Upload file response code: " + uploadFileResponse.code()));
                                }
                            } catch (Exception e) {
                                result = new AsyncTaskResult<>(e);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(AsyncTaskResult<Void> result) {
                            super.onPostExecute(result);
                            // Runs on the main thread; the detailed cause is only logged, and the
                            // caller gets the same generic message as for a transport failure.
                            if (result.hasError()) {
                                Log.e("APP", "UploadTask failed", result.getError());
                                callback.onServerError(mContext.getString(R.string.Server_data_error));
                            } else {
                                // Reports the filename from the pre-signed URL reply, captured
                                // from the enclosing response, rather than the local path.
                                callback.onSuccess(response.body().response.filename);
                            }
                        }
                    }
                    // A new task is created for each upload because an AsyncTask instance can be
                    // executed only once; execute uses AsyncTask's default serial executor.
                    UploadTask uploadTask = new UploadTask();
                    uploadTask.execute(response.body().response.url, path);
                } else {
                    // Reached when the URL request returns a non-2xx status, lacks a body or
                    // wrapper, or has success false.
                    callback.onServerError(UtilsApi.parseError(mContext, response));
                }
            }

            @Override
            public void onFailure(Call<PreSignedUrlResponse> call, Throwable t) {
                // When the URL request itself fails, no upload is attempted.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }
}
