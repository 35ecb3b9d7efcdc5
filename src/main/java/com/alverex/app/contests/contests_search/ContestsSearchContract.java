package com.alverex.app.contests.contests_search;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.users.User;

import java.util.List;

/**
 * Defines the two sides of contest search: the presenter loads suggestions and results, the view
 * shows them or reports missing data and errors.
 */
public interface ContestsSearchContract {
    interface View extends BaseView<Presenter> {
        void showContestsSuggest(List<Contest> contests, String after);

        void hideContestsSuggest();

        void showContests(List<Contest> contests, String after);

        void hideContests();

        void setLoadingIndicator(boolean active);

        void showDataNotAvailable();

        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * Featured contests, a page of limit from the cursor next (null for the first page).
         */
        void loadContestsSuggest(String next, int limit);

        /**
         * Contests matching the query text, a page of limit from the cursor next (null for the
         * first page).
         */
        void loadContests(String query, String next, int limit);

        void openContestScreen(Context context, Contest contest);

        void openProfileScreen(Context context, User user);
    }
}
