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
        void showContestsSuggest(List<Contest> contests, String query);

        void hideContestsSuggest();

        void showContests(List<Contest> contests, String query);

        void hideContests();

        void setLoadingIndicator(boolean active);

        void showDataNotAvailable();

        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * Suggestions are filtered by the query text within the given radius.
         */
        void loadContestsSuggest(String query, int radius);

        /**
         * The location text is separate from the name query so results can be narrowed by place
         * and by radius together.
         */
        void loadContests(String query, String locationQuery, int radius);

        void openContestScreen(Context context, Contest contest);

        void openProfileScreen(Context context, User user);
    }
}
