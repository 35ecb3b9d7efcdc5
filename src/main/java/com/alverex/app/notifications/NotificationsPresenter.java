/*
 * Presents paged notifications and follow/unfollow actions by calling two repositories and turning
 * each callback outcome into a view call. The constructor checks its arguments and registers
 * itself with the view. Every request path shows the loading indicator where it applies and hides
 * it again in each callback. Indicator changes are posted through a Handler made on the calling
 * thread instead of being set directly.
 */
package com.alverex.app.notifications;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.source.NotificationsDataSource;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersDataSource;
import com.alverex.app.data.users.source.UsersRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class NotificationsPresenter implements NotificationsContract.Presenter {

    private final NotificationsRepository mNotificationsRepository;
    private final UsersRepository mUsersRepository;
    private final NotificationsContract.View mNotificationsView;


    /**
     * Each argument goes through checkNotNull, so a null one throws NullPointerException with its
     * message. The presenter then hands itself to the view through setPresenter before the
     * constructor returns.
     */
    NotificationsPresenter(@NonNull NotificationsRepository notificationsRepository, @NonNull UsersRepository usersRepository, @NonNull NotificationsContract.View notificationsView) {

        mNotificationsRepository = Preconditions.checkNotNull(notificationsRepository, "notificationsRepository cannot be null");
        mUsersRepository = Preconditions.checkNotNull(usersRepository, "usersRepository cannot be null");
        mNotificationsView = Preconditions.checkNotNull(notificationsView, "notificationsView cannot be null!");
        mNotificationsView.setPresenter(this);

    }

    @Override
    public void start() {

    }

    @Override
    public void loadNotifications(String next, int limit) {
        // A null cursor means the first page, so only that request shows the spinner; later pages
        // load without it. Every callback still hides the spinner, which is harmless on later
        // pages.
        if (next == null) {
            showLoadingIndicator(true);
        }
        mNotificationsRepository.getNotifications(next, limit, new NotificationsDataSource.LoadNotificationsCallback() {
            @Override
            public void onNotificationsLoaded(List<Notification> notifications, String nextPage) {
                // nextPage goes to the view with the list so it can be passed back as next when
                // the following page is requested.
                mNotificationsView.showNotifications(notifications, nextPage);
                showLoadingIndicator(false);
            }

            @Override
            public void onServerError(String message) {
                mNotificationsView.showMessageError(message);
                showLoadingIndicator(false);
            }

            @Override
            public void onDataNotAvailable() {
                mNotificationsView.showDataNotAvailable();
                showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void openPhotoScreen(Context context, String id) {

    }

    @Override
    public void openProfileScreen(Context context, User user) {

    }

    @Override
    public void userFollow(int id) {
        showLoadingIndicator(true);
        mUsersRepository.postFollowUser(id, new UsersDataSource.FollowUserCallback() {
            @Override
            public void onSuccess() {
                mNotificationsView.showFollow();
                showLoadingIndicator(false);
            }

            // A failed follow puts the view back to the unfollowed state before the error text is
            // shown.
            @Override
            public void onServerError(String message) {
                mNotificationsView.showUnfollow();
                mNotificationsView.showMessageError(message);
                showLoadingIndicator(false);
            }
        });

    }

    @Override
    public void userUnfollow(int id) {
        showLoadingIndicator(true);
        mUsersRepository.postUnfollowUser(id, new UsersDataSource.FollowUserCallback() {
            @Override
            public void onSuccess() {
                mNotificationsView.showUnfollow();
                showLoadingIndicator(false);
            }

            // A failed unfollow puts the view back to the followed state, mirroring userFollow.
            @Override
            public void onServerError(String message) {
                mNotificationsView.showFollow();
                mNotificationsView.showMessageError(message);
                showLoadingIndicator(false);
            }
        });

    }

    /**
     * new Handler() binds to the calling thread's Looper, so it throws if the thread has none. The
     * view update runs as a later message on that thread, not inline.
     */
    private void showLoadingIndicator(final boolean show) {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                mNotificationsView.setLoadingIndicator(show);
            }
        });
    }

}
