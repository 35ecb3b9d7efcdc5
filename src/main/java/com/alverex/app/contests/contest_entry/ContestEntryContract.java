/*
 * Pairs the two interfaces of the contest entry screen. View receives data and states to display,
 * and Presenter receives the ids of the entries and photos the user acts on, plus a Context for
 * the screens it opens.
 */
package com.alverex.app.contests.contest_entry;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.users.User;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public class ContestEntryContract {
    /**
     * ContestEntryFragment implements this interface and receives its Presenter through the
     * setPresenter method inherited from BaseView.
     */
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showContestEntry(ContestEntry contestEntry);

        void showMessageServer(String message);

        void showNoContestEntry();

        void showTags(List<PhotoTag> photoTags);
        void showNoTags();

        void showVoted();
        void showUnVoted();

        void photoDeleted();

    }

    interface Presenter extends BasePresenter {

        void loadContestEntry(int contestEntryID);

        void loadTags(int photoId);
        /**
         * Delete and report are keyed by photo id. Load, vote and unvote take the contest entry id
         * instead.
         */
        void deleteContestEntry(int photoId);

        void reportContestEntry(int photoId, String details);

        void openProfileScreen(Context context, User user);
        void openFameUsers(Context context, int contestEntryID);
        void openTagScreen(Context context, String tag);
        void voteContestEntry(int contestEntryID);
        void unVoteContestEntry(int contestEntryID);

    }
}
