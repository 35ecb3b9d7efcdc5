/*
 * Declares the asynchronous photo operations that both the repository and the remote source
 * implement. No method returns a result; each reports its outcome later through its own callback
 * interface. Load callbacks tell a server error, which carries a message, apart from
 * onDataNotAvailable. Write callbacks only have success and error. Listing a user's photos is
 * paged: the caller passes a cursor in, and onPhotosLoaded hands back the next cursor as after.
 */
package com.alverex.app.data.photos.source;

import android.support.annotation.NonNull;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.PhotoTag;

import java.util.List;

public interface PhotosDataSource {

    interface LoadPhotosCallback {
        void onPhotosLoaded(List<Photo> photos, String after);

        void onServerError(String message);

        void onDataNotAvailable();
    }

    interface LoadPhotoCallback {
        void onPhotoLoaded(Photo photo);

        void onServerError(String message);

        void onDataNotAvailable();
    }

    interface LoadPhotoTagsCallback {
        void onPhotoTagsLoaded(List<PhotoTag> photoTags);

        void onServerError(String message);

        void onDataNotAvailable();
    }

    interface PhotoVoteCallback {
        void onSuccess();

        void onServerError(String message);
    }

    interface PhotoUnVoteCallback {
        void onSuccess();

        void onServerError(String message);
    }

    interface DeletePhotoCallback {
        void onSuccess(String message);

        void onServerError(String message);
    }

    interface ReportPhotoCallback {
        void onSuccess(String message);

        void onServerError(String message);
    }

    interface UploadPhotoCallback {
        void onSuccess(String path);

        void onServerError(String message);
    }

    /**
     * after is the cursor returned by an earlier onPhotosLoaded; the repository treats null as a
     * request for the first page and starts its list over.
     */
    void getPhotosUser(int id, String after, int limit, @NonNull LoadPhotosCallback callback);

    void getPhotosTag(int id, int limit, @NonNull LoadPhotosCallback callback);

    void getPhoto(int id, @NonNull LoadPhotoCallback callback);

    void getPhotoTags(int id, @NonNull LoadPhotoTagsCallback callback);

    void postPhotoVote(int id, @NonNull PhotoVoteCallback callback);

    void postPhotoUnVote(int id, @NonNull PhotoUnVoteCallback callback);

    void postDeletePhoto(int id, @NonNull DeletePhotoCallback callback);

    void postReportPhoto(int id, String reason, @NonNull ReportPhotoCallback callback);

    /**
     * filename is sent to the server when requesting the upload target, path is the local file
     * that gets uploaded, and onSuccess receives the server's filename rather than the local path.
     */
    void putUploadPhoto(@NonNull String filename, @NonNull String path, @NonNull UploadPhotoCallback callback);

}
