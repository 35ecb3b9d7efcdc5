/*
 * Declares the two sides of the notification settings screen. The view side has the methods the
 * presenter calls to show loaded preferences, loading state and results. The presenter side has
 * the calls the view makes when it starts or when the user flips a switch.
 */
package com.alverex.app.settings.notifications;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.notifications.NotificationPreferences;
import com.alverex.app.data.notifications.PushPreference;

import java.util.List;

public class NotificationsSettingsContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showMessageServer(String message);

        void showNotificationPreferences(NotificationPreferences notificationPreferences);

        void showPushPreferences(List<PushPreference> pushPreferences);

        void showPushPreferenceSuccess(int position, boolean enabled);

        void showPushPreferenceError();

    }

    interface Presenter extends BasePresenter {

        void loadPreferences();

        void postNotificationPreferences(boolean receivePush, boolean receiveEmail);

        /**
         * The position is carried through so the view can update the same row when the result
         * comes back.
         */
        void postPushPreference(int position, String canonical, boolean enabled);

    }

}
