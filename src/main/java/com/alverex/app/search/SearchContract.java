/*
 * Declares the view and presenter sides of search: a query yields pages of mixed result objects
 * with a next cursor, and the presenter opens profile, tag or contest screens.
 */
package com.alverex.app.search;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.users.User;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView<SearchContract.Presenter> {
        void setLoadingIndicator(boolean active);
        /**
         * Items are typed as Object because users, tags and contests share one list, as
         * SearchAdapter expects.
         */
        void showSearchItems(List<Object> searchItems, String next);
        void showDataNotAvailable();
        void showMessageError(String message);
    }

    interface Presenter extends BasePresenter {
        void loadSearchItems(String query, String next, int limit);
        void openProfileScreen(Context context, User user);
        void openTagScreen(Context context, String tag);
        void openContestScreen(Context context, Contest contest);
    }
}
