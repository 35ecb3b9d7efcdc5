/*
 * Loads contest pages from ContestsRepository and hands them to the view: searched contests
 * through postContestsSearch and suggestions through getContestsSuggest. Loaded pages go to
 * showContests or showContestsSuggest, server errors go to showMessageError, and an empty result
 * hides the matching section. The refresh spinner is switched on only for first-page requests and
 * switched off by every callback, in both cases through a Handler post.
 */
package com.alverex.app.contests.contests_search;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsDataSource;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.users.User;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Listens to user actions from the UI ({@link ContestsSearchFragment}), retrieves the data and updates the
 * UI as required.
 */
public class ContestsSearchPresenter implements ContestsSearchContract.Presenter {

    private final ContestsRepository mContestsRepository;

    private final ContestsSearchContract.View mContestsSearchView;

    ContestsSearchPresenter(@NonNull ContestsRepository contestsRepository,
                            @NonNull ContestsSearchContract.View contestsSearchView) {
        mContestsRepository = Preconditions.checkNotNull(contestsRepository, "contestsRepository cannot be null");
        mContestsSearchView = Preconditions.checkNotNull(contestsSearchView, "contestsSearchView cannot be null!");
        // The presenter registers itself on the view here, so the view has its presenter as soon
        // as this constructor returns.
        mContestsSearchView.setPresenter(ContestsSearchPresenter.this);
    }

    @Override
    public void start() {
        mContestsSearchView.hideContestsSuggest();
        mContestsSearchView.hideContests();
    }

    @Override
    public void loadContests(String query, String next, int limit) {
        // A null cursor marks a first-page load, so the spinner shows. A request carrying the
        // cursor from a previous page loads without it.
        if (next == null)
            showLoadingIndicator(true);
        mContestsRepository.postContestsSearch(query, next, limit, new ContestsDataSource.LoadContestsCallback() {
            @Override
            public void onContestsLoaded(List<Contest> contests, String after) {
                // The view stores after as its next cursor; the spinner is cleared after the list
                // is updated.
                mContestsSearchView.showContests(contests, after);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mContestsSearchView.showMessageError(error);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                // When search data is unavailable, the empty message is shown and the results
                // header is hidden.
                mContestsSearchView.showDataNotAvailable();
                mContestsSearchView.hideContests();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void loadContestsSuggest(String next, int limit) {
        if (next == null)
            showLoadingIndicator(true);
        mContestsRepository.getContestsSuggest(next, limit, new ContestsDataSource.LoadContestsCallback() {
            @Override
            public void onContestsLoaded(List<Contest> contests, String after) {
                mContestsSearchView.showContestsSuggest(contests, after);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String error) {
                mContestsSearchView.showMessageError(error);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                // When suggestions are unavailable, only the suggestion header is hidden; the
                // empty message is not shown.
                mContestsSearchView.hideContestsSuggest();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openContestScreen(Context context, Contest contest) {

    }

    @Override
    public void openProfileScreen(Context context, User user) {

    }

    private void showLoadingIndicator(final boolean loading) {
        // A new Handler() binds to the Looper of the thread calling this method. The spinner
        // change therefore runs on a later pass of that thread's loop, not inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContestsSearchView.setLoadingIndicator(loading);
            }
        });
    }
}
