/*
 * Carries out the contest creation screen's two server actions, photo upload and contest creation,
 * on behalf of its view. Each action turns the view's loading indicator on, calls the matching
 * repository with a callback, and reports the result back to the view. Indicator updates are
 * queued through a Handler rather than applied inline. The presenter registers itself with the
 * view when it is built, so the view must be able to accept setPresenter at that point.
 */
package com.alverex.app.contests.contest_create;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.photos.source.PhotosDataSource;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

public class ContestCreatePresenter  implements ContestCreateContract.Presenter {

    @NonNull
    private final PhotosRepository mPhotosRepository;

    @NonNull
    private final ContestsRepository mContestsRepository;

    @NonNull
    private final ContestCreateContract.View mContestCreateView;

    /**
     * checkNotNull throws NullPointerException with the given message if any dependency is null,
     * so a presenter is never built with missing collaborators.
     */
    ContestCreatePresenter(@NonNull PhotosRepository photosRepository,
                           @NonNull ContestsRepository contestsRepository,
                           @NonNull ContestCreateContract.View contestCreateView) {
        mPhotosRepository = checkNotNull(photosRepository, "photosRepository cannot be null");
        mContestsRepository = checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mContestCreateView = checkNotNull(contestCreateView, "contestCreateView cannot be null");
        // Registration happens inside the constructor, so the view holds this presenter as soon as
        // construction returns.
        mContestCreateView.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; all work happens only when the view calls one of the actions
     * below.
     */
    @Override
    public void start() {

    }

    @Override
    public void uploadContestPhoto(String directory, String path) {
        showLoadingIndicator(true);
        mPhotosRepository.putUploadPhoto(directory, path, new PhotosDataSource.UploadPhotoCallback() {
            @Override
            public void onSuccess(String filename) {
                 // The uploaded file's name is handed to the view, which can pass it back later as
                 // the filename argument of postContestCreate.
                 mContestCreateView.showUploadPhotoSuccess(filename);
            }

            @Override
            public void onServerError(String message) {
                // On a server error the message is shown before the indicator is hidden.
                mContestCreateView.showMessageServer(message);
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void postContestCreate(Integer contestId, String filename, String name, String description, List<String> tags, String endDate, LatLng latLng, String area, Double radius) {
        // All arguments go to the repository unchanged; both callback paths below hide the
        // indicator before telling the view the outcome.
        showLoadingIndicator(true);
        mContestsRepository.postCreateContest(contestId, filename, name, description, tags, endDate, latLng, area, radius, new ContestsDataSource.CreateContestCallback() {
            @Override
            public void onSuccess() {
                // Logs the outcome at verbose level under the tag APP.
                Log.v("APP", "ergwgwrhwrhwrh onSuccess");
                showLoadingIndicator(false);
                mContestCreateView.showPublishSuccess();
            }

            @Override
            public void onServerError(String message) {
                Log.v("APP", "ergwgwrhwrhwrh onServerError " + message);
                showLoadingIndicator(false);
                mContestCreateView.showMessageServer(message);
            }
        });
    }



    /**
     * new Handler() attaches to the looper of the calling thread, so the caller must be on a
     * thread that has one, such as the main thread. The indicator change is queued and runs after
     * the current message finishes, not immediately.
     */
    private void showLoadingIndicator(final boolean show) {
        new Handler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        mContestCreateView.setLoadingIndicator(show);
                    }
                });
    }
}
