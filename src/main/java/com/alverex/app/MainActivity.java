package com.alverex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.contests.contest_entry.ContestEntryActivity;
import com.alverex.app.contests.contests_search.ContestsSearchActivity;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.notifications.source.NotificationsRepository;
import com.alverex.app.data.notifications.source.local.NotificationsLocalDataSource;
import com.alverex.app.data.notifications.source.remote.NotificationsRemoteDataSource;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.generic.activities.MenuBottomActivity;
import com.alverex.app.news_feed.NewsFeedFragment;
import com.alverex.app.photo.PhotoVoteActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.UUID;

import io.realm.Realm;

/**
 * Home screen: hosts the news feed above a home bar that leads to the other screens, posts the
 * push token and opens the screen a "PushNotifications" bundle names.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View,
        NewsFeedFragment.OnScrollNewsFeedListener {

    public static final String PUSH_NOTIFICATIONS = "PushNotifications";

    private MainContract.Presenter mPresenter;
    private View act_main_bar;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.act_main_notifications:
                    Intent intent = new Intent(MainActivity.this, MenuBottomActivity.class);
                    intent.putExtra(MenuBottomActivity.MODE, MenuBottomActivity.Mode.NOTIFICATIONS);
                    startActivity(intent);
                    break;
                case R.id.act_main_contests:
                    startActivity(new Intent(MainActivity.this, ContestsSearchActivity.class));
                    break;
                case R.id.act_main_search:
                    openMenuBack(MenuBackActivity.Mode.SEARCH);
                    break;
                case R.id.act_main_top_photos:
                    openMenuBack(MenuBackActivity.Mode.TOP_PHOTOS);
                    break;
                case R.id.act_main_top_users:
                    openMenuBack(MenuBackActivity.Mode.TOP_USERS);
                    break;
                case R.id.act_main_upload:
                    openMenuBack(MenuBackActivity.Mode.PHOTO_UPLOAD);
                    break;
                case R.id.act_main_profile:
                    openOwnProfile();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        act_main_bar = findViewById(R.id.act_main_bar);
        for (int id : new int[]{R.id.act_main_notifications, R.id.act_main_contests,
                R.id.act_main_search, R.id.act_main_top_photos, R.id.act_main_top_users,
                R.id.act_main_upload, R.id.act_main_profile}) {
            findViewById(id).setOnClickListener(onClickListener);
        }

        new MainPresenter(
                NotificationsRepository.getInstance(
                        NotificationsRemoteDataSource.getInstance(this),
                        NotificationsLocalDataSource.getInstance(this)),
                this);

        // After re-creation the fragment manager restores the shown fragment, and the token and
        // the bundle have already been handled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.act_main_content, NewsFeedFragment.newInstance()).commit();
            mPresenter.postDeviceId(getPushToken());
            openPushNotification(getIntent().getBundleExtra(PUSH_NOTIFICATIONS));
        }
    }

    /**
     * Also runs for a NewsFeedFragment restored after re-creation, which needs the listener again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof NewsFeedFragment) {
            ((NewsFeedFragment) fragment).setOnScrollNewsFeedListener(this);
        }
    }

    private void openMenuBack(MenuBackActivity.Mode mode) {
        Intent intent = new Intent(this, MenuBackActivity.class);
        intent.putExtra(MenuBackActivity.MODE, mode);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    private void openOwnProfile() {
        Realm realm = Realm.getDefaultInstance();
        User myUser = realm.where(User.class).findFirst();
        User user = new User();
        user.realmSet$id(myUser.realmGet$id());
        user.realmSet$username(myUser.realmGet$username());
        realm.close();
        startActivity(new Intent(this, ProfileActivity.class).putExtra("USER", new Gson().toJson(user)));
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Stands in for the push service's token (Firebase messaging is not served here): a random id
     * made once per install and kept in the preferences.
     */
    private String getPushToken() {
        SharedPreferences prefs = getSharedPreferences("PushTokenPrefs", MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /**
     * Each target reloads its object by id, so only the id is passed in the form it reads.
     */
    private void openPushNotification(Bundle bundle) {
        if (bundle == null || bundle.getString("type") == null || bundle.getString("id") == null) return;
        String type = bundle.getString("type");
        int id = Integer.parseInt(bundle.getString("id"));
        Intent intent = null;
        if (type.equals("photo_vote")) {
            Photo photo = new Photo();
            photo.id = id;
            intent = new Intent(this, PhotoVoteActivity.class).putExtra(PhotoVoteActivity.PHOTO, new Gson().toJson(photo));
        } else if (type.equals("user_follow")) {
            User user = new User();
            user.realmSet$id(id);
            intent = new Intent(this, ProfileActivity.class).putExtra("USER", new Gson().toJson(user));
        } else if (type.equals("contest_entry") || type.equals("contest_photo_vote")) {
            ContestEntry contestEntry = new ContestEntry();
            contestEntry.id = id;
            intent = new Intent(this, ContestEntryActivity.class).putExtra(ContestEntryActivity.CONTEST_ENTRY, new Gson().toJson(contestEntry));
        } else if (type.equals("contest_ended") || type.equals("contest_winner_prize")) {
            Contest contest = new Contest();
            contest.id = id;
            intent = new Intent(this, ContestActivity.class).putExtra(ContestActivity.EXTRA_CONTEST, new Gson().toJson(contest));
        }
        if (intent != null) startActivity(intent);
    }

    @Override
    public void onScrollNewsFeedUp() {
        act_main_bar.animate().translationY(act_main_bar.getHeight());
    }

    @Override
    public void onScrollNewsFeedDown() {
        act_main_bar.animate().translationY(0);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Posting the device id shows nothing on the home screen.
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }
}
