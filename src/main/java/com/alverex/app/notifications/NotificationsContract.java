/*
 * Defines the two sides of the notifications screen. The View shows pages, errors, empty state and
 * follow changes. The Presenter loads pages by cursor and limit, opens screens, and sends follow
 * or unfollow requests by user id.
 */
package com.alverex.app.notifications;

import android.content.Context;

import com.alverex.app.BasePresenter;
import com.alverex.app.BaseView;
import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.users.User;

import java.util.List;

public interface NotificationsContract {

    interface View extends BaseView<Presenter> {


        void setLoadingIndicator(boolean active);


        void showNotifications(List<Notification> notifications, String after);


        void showFollow();


        void showUnfollow();


        void refreshNotifications();


        void showDataNotAvailable();


        void showMessageError(String message);


    }

    interface Presenter extends BasePresenter {


        /**
         * after is the paging cursor and limit is the page size. The screen passes a null cursor
         * for the first page.
         */
        void loadNotifications(String after, int limit);


        void openProfileScreen(Context context, User user);


        void openPhotoScreen(Context context, String photo);


        void userUnfollow(int userId);


        void userFollow(int userId);


    }
}
