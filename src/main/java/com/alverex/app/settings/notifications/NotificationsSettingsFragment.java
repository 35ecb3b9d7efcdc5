/*
 * Hosts the notification settings screen: two top-level switches for push and email, a
 * pull-to-refresh spinner used only as a loading indicator, and a list of per-category push
 * switches. Views are bound in onViewCreated, and every switch click is forwarded to the
 * presenter, whose results come back through the View methods. A presenter must be supplied
 * through setPresenter before onResume, because onResume starts loading through it.
 */
package com.alverex.app.settings.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.data.notifications.NotificationPreferences;
import com.alverex.app.data.notifications.PushPreference;
import com.google.common.base.Preconditions;

import java.util.List;

public class NotificationsSettingsFragment extends Fragment implements NotificationsSettingsContract.View {


    private NotificationsSettingsContract.Presenter mPresenter;
    private NotificationsSettingsAdapter mNotificationsSettingsAdapter;


    @BindView(R.id.notifications_settings_refresh)
    SwipeRefreshLayout notifications_settings_refresh;

    @BindView(R.id.notifications_settings_switch_push)
    SwitchCompat notifications_settings_switch_push;

    @BindView(R.id.notifications_settings_switch_emails)
    SwitchCompat notifications_settings_switch_emails;

    @BindView(R.id.notifications_settings_list)
    RecyclerView notifications_settings_list;


    public NotificationsSettingsFragment() {
    }

    public static NotificationsSettingsFragment newInstance() {
        return new NotificationsSettingsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both preference sets every time the screen resumes, not just on first creation.
        mPresenter.start();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notifications_settings_frag, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        notifications_settings_refresh.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // Passing false also disables the swipe gesture, so the user cannot pull to refresh; the
        // spinner appears only while the presenter reports loading.
        setLoadingIndicator(false);

        notifications_settings_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mNotificationsSettingsAdapter = new NotificationsSettingsAdapter(getContext());
        notifications_settings_list.setAdapter(mNotificationsSettingsAdapter);

        notifications_settings_switch_push.setOnClickListener(onClickListener);
        notifications_settings_switch_emails.setOnClickListener(onClickListener);

        mNotificationsSettingsAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setPresenter(NotificationsSettingsContract.Presenter presenter) {
        // Rejects null so that onResume and the click listeners can call the presenter without
        // checks.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        notifications_settings_refresh.setEnabled(active);
        notifications_settings_refresh.setRefreshing(active);
    }

    @Override
    public void showMessageServer(String message) {

    }

    @Override
    public void showNotificationPreferences(NotificationPreferences notificationPreferences) {
        notifications_settings_switch_push.setChecked(notificationPreferences.receive_push);
        notifications_settings_switch_emails.setChecked(notificationPreferences.receive_email);
        // Per-category rows are enabled only while push is on, and notifyDataSetChanged rebinds
        // them so the flag takes effect.
        mNotificationsSettingsAdapter.setEnable(notificationPreferences.receive_push);
        mNotificationsSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPushPreferences(List<PushPreference> pushPreferences) {
        mNotificationsSettingsAdapter.setItems(pushPreferences);
        mNotificationsSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPushPreferenceSuccess(int position, boolean enabled) {
        // No notify here: the tapped switch already shows the new state, so only the stored flag
        // is brought in line.
        mNotificationsSettingsAdapter.setPushPreferenceEnabled(position, enabled);
    }

    @Override
    public void showPushPreferenceError() {
        // Rebinding restores each row from its stored flag, which was not changed, so the failed
        // toggle flips back.
        mNotificationsSettingsAdapter.notifyDataSetChanged();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both switches share this listener, and it always sends both current states together,
            // read after the click has toggled the switch.
            mPresenter.postNotificationPreferences(notifications_settings_switch_push.isChecked(), notifications_settings_switch_emails.isChecked());
        }
    };


    NotificationsSettingsAdapter.OnItemClickListener onItemClickListener = new NotificationsSettingsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String canonical, boolean enabled) {
            mPresenter.postPushPreference(position, canonical, enabled);
        }
    };


}
