/*
 * Pairs the contest create screen's view with its presenter. The presenter uploads a cropped photo
 * and posts the contest. The view reports loading, per-field errors, server messages and success
 * back to the user. Once an upload succeeds, the view's showUploadPhotoSuccess takes the stored
 * filename and then posts the contest.
 */
package com.alverex.app.contests.contest_create;

import android.net.Uri;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ContestCreateContract {

    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void showContest(Contest contest);
        void showEditPhoto(Uri data);
        void showNoPhoto();
        void showErrorFilename(String error);
        void showErrorName(String error);
        void showErrorDescription(String error);
        void showErrorTags(String error);
        void showErrorEndDate(String error);
        void showMessageServer(String msg);
        void clearErrors();
        void showUploadPhotoSuccess(String filename);
        void showPublishSuccess();
    }

    interface Presenter extends BasePresenter {
        void uploadContestPhoto(String directory, String filePath);
        /**
         * contestId is null when a new contest is created and the existing id when one is edited;
         * latLng, area and radius stay null if no location was picked.
         */
        void postContestCreate(Integer contestId, String filename, String name,
                               String description, List<String> tags, String endDate,
                               LatLng latLng, String area, Double radius);
    }
}
