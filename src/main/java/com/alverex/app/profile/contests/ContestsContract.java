/*
 * Defines the two sides of the profile contests list. The view shows contests, errors, an empty
 * state and a spinner, and the presenter loads pages by user id, cursor and page size. Both
 * interfaces have package access.
 */
package com.alverex.app.profile.contests;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;

import java.util.List;

public class ContestsContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void showContests(List<Contest> contests, String newNext);
        void showDataNotAvailable();
        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        void loadContests(int userId, String next, int limit);
        void openContestScreen(Context context, Contest contest);
    }
}
