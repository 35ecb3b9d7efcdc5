/*
 * Pairs the view and presenter interfaces for a paged list of a user's contest participations,
 * where each page reaches the view together with a cursor for the next one.
 */
package com.alverex.app.profile.participations;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;

import java.util.List;

public class ParticipationsContract {
    interface View extends BaseView<ParticipationsContract.Presenter> {
        void setLoadingIndicator(boolean active);

        void showParticipations(List<Contest> contests, String next);

        void showDataNotAvailable();

        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * next is the cursor from the last showParticipations call, or null to start from the
         * first page.
         */
        void loadParticipations(int userId, String next, int limit);

        void openContestScreen(Context context, Contest contest);
    }
}
