/*
 * Sits between callers and a remote PhotosDataSource and relays each callback result unchanged,
 * with one exception: pages of a user's photos. For those it keeps one list across calls. A null
 * cursor starts the list over, and a later page is appended after the last held item is dropped.
 * The whole list, not just the new page, is then handed to the caller. One process-wide instance
 * is created on the first getInstance call and reused, so every caller of getPhotosUser shares
 * that list.
 */
package com.alverex.app.data.photos.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.PhotoTag;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class PhotosRepository implements PhotosDataSource {

    @Nullable
    private static PhotosRepository INSTANCE = null;

    /**
     * The same list object is passed to every onPhotosLoaded, so a caller holding it sees later
     * pages change it in place.
     */
    private List<Photo> mPhotos = new ArrayList<>();

    @NonNull
    private final PhotosDataSource mPhotosRemoteDataSource;

    private PhotosRepository(@NonNull PhotosDataSource photosRemoteDataSource) {
        mPhotosRemoteDataSource = Preconditions.checkNotNull(photosRemoteDataSource);
    }

    /**
     * Only the first call's data source is kept; once INSTANCE exists, later arguments are
     * ignored.
     */
    public static PhotosRepository getInstance(@NonNull PhotosDataSource photosRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PhotosRepository(photosRemoteDataSource);
        }
        return INSTANCE;

    }

    @Override
    public void getPhotosUser(final int id, final String next, final int limit, @NonNull final LoadPhotosCallback callback) {
        // Fails fast on a null callback before any request is sent.
        Preconditions.checkNotNull(callback);

        mPhotosRemoteDataSource.getPhotosUser(id, next, limit, new LoadPhotosCallback() {
            @Override
            public void onPhotosLoaded(List<Photo> photos, String after) {

                // first page replaces the list, later pages drop the last item before appending
                if (next == null) {
                    mPhotos.clear();
                    mPhotos.addAll(photos);
                } else {
                    // The size guard keeps remove from throwing when a non-null cursor arrives
                    // before any first page. Example: with 20 items held and a 20-item page, the
                    // list ends at 19 + 20 = 39 items.
                    if (mPhotos.size() > 0) {
                        mPhotos.remove(mPhotos.size() - 1);
                    }
                    mPhotos.addAll(photos);
                }

                // The caller gets the accumulated list and the server's next cursor passed through
                // unchanged.
                callback.onPhotosLoaded(mPhotos, after);
            }

            @Override
            public void onServerError(String message) {
                // Errors leave mPhotos as it was, so the next page request still appends to the
                // earlier pages.
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });

    }

    @Override
    public void getPhotosTag(int id, int limit, @NonNull LoadPhotosCallback callback) {

    }

    /**
     * Pure pass-through with no caching, so each call reaches the remote source.
     */
    @Override
    public void getPhoto(final int id, @NonNull final LoadPhotoCallback callback) {
        mPhotosRemoteDataSource.getPhoto(id, new LoadPhotoCallback() {
            @Override
            public void onPhotoLoaded(Photo photo) {
                callback.onPhotoLoaded(photo);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Relays the tag list as received; an empty list or a missing list arrives here as
     * onDataNotAvailable from the remote source.
     */
    @Override
    public void getPhotoTags(int id, @NonNull final LoadPhotoTagsCallback callback) {
        mPhotosRemoteDataSource.getPhotoTags(id, new LoadPhotoTagsCallback() {
            @Override
            public void onPhotoTagsLoaded(List<PhotoTag> photoTags) {
                callback.onPhotoTagsLoaded(photoTags);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * The write operations from here on wrap the caller's callback only to relay it. No local
     * state such as mPhotos is updated after a vote, unvote, delete, report or upload.
     */
    @Override
    public void postPhotoVote(int id, @NonNull final PhotoVoteCallback callback) {
        mPhotosRemoteDataSource.postPhotoVote(id, new PhotoVoteCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void postPhotoUnVote(int id, @NonNull final PhotoUnVoteCallback callback) {
        mPhotosRemoteDataSource.postPhotoUnVote(id, new PhotoUnVoteCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void postDeletePhoto(int id, @NonNull final DeletePhotoCallback callback) {
        mPhotosRemoteDataSource.postDeletePhoto(id, new DeletePhotoCallback() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void postReportPhoto(int id, String reason, @NonNull final ReportPhotoCallback callback) {
        mPhotosRemoteDataSource.postReportPhoto(id, reason, new ReportPhotoCallback() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

    @Override
    public void putUploadPhoto(@NonNull String filename, @NonNull String path, @NonNull final UploadPhotoCallback callback) {
        // The path given to onSuccess is the value the remote source reports, which is the server
        // filename and not the local path passed in.
        mPhotosRemoteDataSource.putUploadPhoto(filename, path, new UploadPhotoCallback() {
            @Override
            public void onSuccess(String path) {
                callback.onSuccess(path);
            }

            @Override
            public void onServerError(String message) {
                callback.onServerError(message);
            }
        });
    }

}
