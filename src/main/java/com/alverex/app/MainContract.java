/*
 * Defines the main screen's view, which toggles loading, and its presenter, which posts device
 * IDs.
 */
package com.alverex.app;

public class MainContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

    }

    interface Presenter extends BasePresenter {

        void postDeviceId(String deviceId);

    }

}
