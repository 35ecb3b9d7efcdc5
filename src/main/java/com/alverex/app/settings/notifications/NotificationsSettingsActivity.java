/*
 * Opens the notification settings screen: it reuses the settings fragment already in contentFrame
 * or adds a new one, then builds a presenter over a repository made of remote and local
 * notification sources.
 */
package com.alverex.app.settings.notifications;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alverex.app.R;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.alverex.app.data.notifications.source.local.NotificationsLocalDataSource;
import com.alverex.app.data.notifications.source.remote.NotificationsRemoteDataSource;
import com.alverex.app.utils.ActivityUtils;

/**
 * Hosts a NotificationsSettingsFragment and wires a NotificationsSettingsPresenter to it on every
 * creation, before the fragment resumes and starts it.
 */
public class NotificationsSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_entry_act);

        NotificationsSettingsFragment fragment =
                (NotificationsSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment is null only on a first creation. After a recreation the fragment manager
        // restores the old one, and adding another would put a second fragment in the same frame.
        if (fragment == null) {
            fragment = NotificationsSettingsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // A new presenter is built on every creation, including after a recreation. The activity
        // keeps no reference to it.
        new NotificationsSettingsPresenter(
                NotificationsRepository.getInstance(
                        NotificationsRemoteDataSource.getInstance(this),
                        NotificationsLocalDataSource.getInstance(this)),
                fragment);
    }
}
