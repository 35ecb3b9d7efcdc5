package com.alverex.app.contests.contest_nearest;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.contests.NearestContest;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ContestsNearestContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        /**
         * The activity also calls this with an empty list when permission or a location fix is
         * missing, which shows its no-data text.
         */
        void showNearestContests(List<NearestContest> nearestContests);
    }

    interface Presenter extends BasePresenter {

        /**
         * distance is the search radius around target.
         */
        void loadNearestContests(LatLng target, Integer distance);
    }
}
