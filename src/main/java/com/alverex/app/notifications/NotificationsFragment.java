/*
 * Shows the notification list and acts as the View for a NotificationsPresenter it builds itself.
 * onViewCreated sets up pull-to-refresh and the RecyclerView with its adapter, click listener and
 * scroll listener, then starts the presenter and requests the first page. Scrolling to the last
 * row appends a null placeholder, which the adapter draws as a progress row, and requests the next
 * page with the stored cursor. showNotifications then swaps in the returned list and cursor.
 * Follow and unfollow taps update the row's user at once and remember its position for the
 * presenter's later showFollow or showUnfollow.
 */
package com.alverex.app.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.data.notifications.Notification;
import com.alverex.app.data.notifications.NotificationType;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.alverex.app.data.notifications.source.local.NotificationsLocalDataSource;
import com.alverex.app.data.notifications.source.remote.NotificationsRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersRepository;
import com.alverex.app.data.users.source.local.UsersLocalDataSource;
import com.alverex.app.data.users.source.remote.UsersRemoteDataSource;
import com.alverex.app.photo.PhotoVoteActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class NotificationsFragment extends Fragment implements NotificationsContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Written by the scroll listener on each downward scroll: child count, adapter item count and
     * first visible position, used in the end-of-list check.
     */
    public int pastVisibleItems, visibleItemCount, totalItemCount;
    private static final String TAG = NotificationsFragment.class.getSimpleName();
    /**
     * Page size sent with every load request.
     */
    private static final int LIMIT = 10;
    /**
     * True while another page may be requested. The scroll listener sets it false when it starts a
     * load, and showNotifications sets it true again while there is a next cursor.
     */
    private boolean loading = true;
    /**
     * Position of the last follow or unfollow tap. showFollow and showUnfollow read the
     * notification at this position.
     */
    private int currentPosition;
    private LinearLayoutManager linearLayoutManager;
    private NotificationsContract.Presenter mPresenter;
    /**
     * Set in onAttach and used for colours, the layout manager, data sources, toasts and intents.
     * It is also cast to AppCompatActivity for the screen transitions.
     */
    private Context context;
    /**
     * Cursor for the next page, taken from showNotifications. It is null before the first response
     * and after the last page.
     */
    private String mNext = null;
    private NotificationAdapter notificationAdapter;

    @BindView(R.id.notifications_refresh)
    SwipeRefreshLayout notifications_refresh;

    @BindView(R.id.notifications_list)
    RecyclerView notifications_list;

    @BindView(R.id.notifications_no_data)
    TextView notifications_no_data;


    /**
     * Use new instance for get fragment.
     *
     * @return the new instance of {@link Fragment}.
     */
    public static Fragment newInstance() {
        return new NotificationsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notifications_frag, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Uses the context stored in onAttach, which runs before onViewCreated.
        notifications_refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        notifications_refresh.setOnRefreshListener(this);

        //RecyclerView
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        notifications_list.setLayoutManager(linearLayoutManager);
        notificationAdapter = new NotificationAdapter(context);
        notifications_list.setAdapter(notificationAdapter);
        // The scroll listener reads linearLayoutManager and notificationAdapter, which are both
        // assigned just above.
        notifications_list.addOnScrollListener(onScrollListener);
        // Both listeners are field initialisers, so they already exist when the views are set up.
        notificationAdapter.setOnItemClickListener(onItemClickListener);

        // Create the presenter
        mPresenter = new NotificationsPresenter(
                NotificationsRepository.getInstance(NotificationsRemoteDataSource.getInstance(context), NotificationsLocalDataSource.getInstance(context)),
                UsersRepository.getInstance(UsersRemoteDataSource.getInstance(context), UsersLocalDataSource.getInstance(context)),
                this);

        // The presenter gets this fragment as its view and is started before the first load
        // request below.
        mPresenter.start();

        //Load data
        mPresenter.loadNotifications(null, LIMIT);

    }


    @Override
    public void onRefresh() {
        // Restarts from the first page by passing no cursor. showNotifications then replaces the
        // whole list.
        mPresenter.loadNotifications(null, LIMIT);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void setPresenter(NotificationsContract.Presenter presenter) {
        // A null presenter throws. A non-null one replaces the presenter built in onViewCreated.
        mPresenter = Preconditions.checkNotNull(presenter);
    }


    @Override
    public void setLoadingIndicator(final boolean active) {
        // Drives the pull-to-refresh spinner for both the first load and later refreshes.
        notifications_refresh.setRefreshing(active);
    }


    @Override
    public void showNotifications(List<Notification> notifications, String after) {
        // Allows the scroll listener to request the next page again, unless this was the last page
        // (no next cursor). The new list replaces the old one, along with any null placeholder it
        // held.
        loading = after != null;
        // Hides the no-data text that showDataNotAvailable may have shown earlier.
        notifications_list.setVisibility(View.VISIBLE);
        notifications_no_data.setVisibility(View.GONE);
        notificationAdapter.setItems(notifications);
        notificationAdapter.notifyDataSetChanged();
        mNext = after;
        // notifications must be non-null, since its size is read for the log line.
        Log.v(TAG, "notifications Size: " + notifications.size());
    }


    @Override
    public void showFollow() {
        // Acts only while the user still shows as followable. onItemClickFollow has already set
        // can_follow false and added one follower, so here the check fails and the count is not
        // raised twice. No redraw is requested.
        if (notificationAdapter.getItem(currentPosition).data.object.user.realmGet$can_follow()) {
            User user = notificationAdapter.getItem(currentPosition).data.object.user;
            user.realmSet$followers(user.realmGet$followers() + 1);
            notificationAdapter.getItem(currentPosition).data.object.user.realmSet$can_follow(false);
        }
    }


    @Override
    public void showUnfollow() {
        // Mirror of showFollow: it acts only while can_follow is false. After onItemClickUnfollow
        // has set it true, the follower count is not lowered a second time.
        if (!notificationAdapter.getItem(currentPosition).data.object.user.realmGet$can_follow()) {
            User user = notificationAdapter.getItem(currentPosition).data.object.user;
            user.realmSet$followers(user.realmGet$followers() - 1);
            notificationAdapter.getItem(currentPosition).data.object.user.realmSet$can_follow(true);
        }
    }


    @Override
    public void refreshNotifications() {
        // Redraws all rows from the adapter's current list without replacing it.
        notificationAdapter.notifyDataSetChanged();
    }


    @Override
    public void showDataNotAvailable() {
        // Hides the list and shows the no-data text; showNotifications reverses this.
        notifications_list.setVisibility(View.GONE);
        notifications_no_data.setVisibility(View.VISIBLE);
    }


    @Override
    public void showMessageError(String message) {
        // Long toast with the message passed by the presenter.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    NotificationAdapter.OnItemClickListener onItemClickListener = new NotificationAdapter.OnItemClickListener() {
        @Override
        public void onItemClickCurrentUser(int position) {
            Intent intent = new Intent(context, ProfileActivity.class);
            // The tapped user goes to ProfileActivity as JSON under the "USER" key.
            intent.putExtra("USER", new Gson().toJson(notificationAdapter.getItem(position).data.object.user));
            startActivity(intent);
            ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        }


        @Override
        public void onItemClickMessage(int position) {
            // The notification type picks the screen: photo_vote opens the photo, user_follow the
            // profile, and contest types the contest. Any other type does nothing.
            if (notificationAdapter.getItem(position).getType().equals(NotificationType.photo_vote)) {
                Intent intent = new Intent(context, PhotoVoteActivity.class);
                intent.putExtra("photo", new Gson().toJson(notificationAdapter.getItem(position).data.object.photo));
                // Started for a result with request code 1, passing the photo as JSON under
                // "photo".
                startActivityForResult(intent, 1);
            } else if (notificationAdapter.getItem(position).getType().equals(NotificationType.user_follow)) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("USER", new Gson().toJson(notificationAdapter.getItem(position).data.object.user));
                startActivity(intent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            } else if (notificationAdapter.getItem(position).getType().equals(NotificationType.contest_ended)
                    || notificationAdapter.getItem(position).getType().equals(NotificationType.contest_winner_prize)) {
                // If the notification has no contest, the tap does nothing.
                if (notificationAdapter.getItem(position).data.object.contest != null) {
                    Intent intent = new Intent(context, ContestActivity.class);
                    intent.putExtra("EXTRA_CONTEST", new Gson().toJson(notificationAdapter.getItem(position).data.object.contest));
                    startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                }
            } else if (notificationAdapter.getItem(position).getType().equals(NotificationType.contest_photo_vote) || notificationAdapter.getItem(position).getType().equals(NotificationType.contest_entry)) {
                if (notificationAdapter.getItem(position).data.object.contest_entry != null) {
                    Intent intent = new Intent(context, ContestActivity.class);
                    // For these entry-based types, the contest comes from the contest entry rather
                    // than from data.object.contest.
                    intent.putExtra("EXTRA_CONTEST", new Gson().toJson(notificationAdapter.getItem(position).data.object.contest_entry.contest));
                    startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                }
            }


        }


        @Override
        public void onItemClickFollow(int position) {
            // Stored for showFollow, which the presenter may call once the request finishes.
            currentPosition = position;
            mPresenter.userFollow(notificationAdapter.getItem(position).data.object.user.realmGet$id());
            User user = notificationAdapter.getItem(position).data.object.user;
            // Optimistic update: the follower count rises by one and can_follow turns false before
            // any response. The full redraw then swaps the Follow button for Unfollow.
            user.realmSet$followers(user.realmGet$followers() + 1);
            notificationAdapter.getItem(position).data.object.user.realmSet$can_follow(false);
            notificationAdapter.notifyDataSetChanged();
        }


        @Override
        public void onItemClickUnfollow(int position) {
            // Stored for showUnfollow, which reads the same row after the request.
            currentPosition = position;
            mPresenter.userUnfollow(notificationAdapter.getItem(position).data.object.user.realmGet$id());
            User user = notificationAdapter.getItem(position).data.object.user;
            // Optimistic update: the follower count drops by one and can_follow turns true before
            // any response. The redraw then shows the Follow button again.
            user.realmSet$followers(user.realmGet$followers() - 1);
            notificationAdapter.getItem(position).data.object.user.realmSet$can_follow(true);
            notificationAdapter.notifyDataSetChanged();
        }


    };


    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls can trigger paging.
            if (dy > 0) {

                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // True when the last row is on screen. For example, 5 visible rows starting at
                    // position 6 with 11 items gives 5 + 6 = 11 >= 11, so the next page is
                    // requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Cleared first so later scroll events add no more placeholders or
                        // requests while this one runs. showNotifications sets it again.
                        loading = false;
                        // The null entry makes getItemViewType return the progress type.
                        // notifyItemInserted at the new last index shows that row.
                        notificationAdapter.getItems().add(null);
                        notificationAdapter.notifyItemInserted(notificationAdapter.getItemCount() - 1);
                        // Requests the page after the stored cursor, with the same page size as
                        // the first load.
                        mPresenter.loadNotifications(mNext, LIMIT);
                    }
                }
            }
        }

    };

}
