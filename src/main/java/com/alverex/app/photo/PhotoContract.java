/*
 * Pairs the photo screen's view and presenter. The presenter takes photo ids and drives loading,
 * tags, voting, deleting, reporting and navigation. The view exposes each display state the
 * presenter switches to.
 */
package com.alverex.app.photo;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.users.User;

import java.util.List;

public interface PhotoContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showPhoto(Photo photo);

        void showNoPhoto();

        void showTags(List<PhotoTag> photoTags);

        void showNoTags();

        /**
         * PhotoPresenter calls showVoted and showUnVoted both before a vote request and to undo
         * one that failed.
         */
        void showVoted();

        void showUnVoted();

        void photoDeleted();

        void showMessageServer(String message);

    }

    interface Presenter extends BasePresenter {

        void loadPhoto(int id);

        void loadTags(int id);

        void votePhoto(int id);

        void unVotePhoto(int id);

        void deletePhoto(int id);

        void reportPhoto(int id, String message);

        void openFameUsers(Context context, int id);

        void openTagScreen(Context context, String tag);

        void openProfileScreen(Context context, User user);
    }

}
