/*
 * Shows a profile whose user arrives as Gson JSON in the USER extra. onCreate decides once whether
 * it belongs to the signed-in user, by comparing ids with the first User stored in Realm, and uses
 * that to shape the buttons and tabs. loadUser fills the header on each onResume and after each
 * follow or unfollow, and showUser then replaces mUser with the fetched copy. One shared click
 * listener routes header taps to the menu screens, the follow calls or the report dialog, whose
 * text comes back through onDialogReportUserClick.
 */
package com.alverex.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alverex.app.R;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.data.users.User;
import com.alverex.app.data.users.source.UsersDataSource;
import com.alverex.app.data.users.source.UsersRepository;
import com.alverex.app.data.users.source.local.UsersLocalDataSource;
import com.alverex.app.data.users.source.remote.UsersRemoteDataSource;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.generic.adapters.AdapterPagerCollection;
import com.alverex.app.generic.dialogs.ReportUserDialogFragment;
import com.alverex.app.profile.album.ProfileAlbumFragment;
import com.alverex.app.profile.badges.BadgesFragment;
import com.alverex.app.profile.badges.BadgesPresenter;
import com.alverex.app.profile.contests.ContestsFragment;
import com.alverex.app.profile.participations.ParticipationsFragments;
import com.alverex.app.settings.notifications.NotificationsSettingsActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * A user's profile: header reloaded by id, follow and report for another user, settings for the
 * own user, and the album, contests, participations and (own user only) badges tabs.
 */
public class ProfileActivity extends AppCompatActivity implements ReportUserDialogFragment.ReportUserDialogListener {

    /**
     * Intent extra key; its value must be a User serialized as JSON, since onCreate parses it back
     * with Gson.
     */
    public static final String USER = "USER";

    private UsersRepository mUsersRepository;
    /**
     * At first the user as the caller sent it, sometimes only id and username.
     */
    private User mUser;
    /**
     * Set once in onCreate; later reloads do not change it.
     */
    private boolean mOwnProfile;

    private ImageView act_profile_avatar;
    private TextView act_profile_name;
    private TextView act_profile_followers;
    private TextView act_profile_following;
    private Button act_profile_follow;

    /**
     * One listener for all six header controls, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.act_profile_followers:
                    openMenuBack(MenuBackActivity.Mode.FOLLOWERS);
                    break;
                case R.id.act_profile_following:
                    openMenuBack(MenuBackActivity.Mode.FOLLOWING);
                    break;
                case R.id.act_profile_follow:
                    // Once showUser has run, the button is visible only when can_follow is
                    // non-null. True posts a follow and false an unfollow, and both report back
                    // through followUserCallback.
                    if (mUser.realmGet$can_follow()) {
                        mUsersRepository.postFollowUser(mUser.realmGet$id(), followUserCallback);
                    } else {
                        mUsersRepository.postUnfollowUser(mUser.realmGet$id(), followUserCallback);
                    }
                    break;
                case R.id.act_profile_report:
                    ReportUserDialogFragment dialog = new ReportUserDialogFragment();
                    // The report text comes back to onDialogReportUserClick below.
                    dialog.setOnPositiveClickListener(ProfileActivity.this);
                    dialog.show(getSupportFragmentManager(), "ReportUserDialogFragment");
                    break;
                case R.id.act_profile_settings:
                    openMenuBack(MenuBackActivity.Mode.SETTINGS);
                    break;
                case R.id.act_profile_notifications:
                    startActivity(new Intent(ProfileActivity.this, NotificationsSettingsActivity.class));
                    break;
            }
        }
    };

    /**
     * The counts come back with the reloaded user.
     */
    UsersDataSource.FollowUserCallback followUserCallback = new UsersDataSource.FollowUserCallback() {
        @Override
        public void onSuccess() {
            // The reload also resets the follow button label, since showUser reads the new
            // can_follow.
            loadUser();
        }

        @Override
        public void onServerError(String message) {
            showMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Everything below reads mUser's id and username, so the extra must carry at least those.
        mUser = new Gson().fromJson(getIntent().getStringExtra(USER), User.class);
        mUsersRepository = UsersRepository.getInstance(UsersRemoteDataSource.getInstance(this), UsersLocalDataSource.getInstance(this));

        // The first stored User counts as the signed-in account, and with none stored the profile
        // counts as someone else's. The Realm instance is closed right away because only the id
        // comparison is needed.
        Realm realm = Realm.getDefaultInstance();
        User myUser = realm.where(User.class).findFirst();
        mOwnProfile = myUser != null && myUser.realmGet$id() == mUser.realmGet$id();
        realm.close();

        // Uses the passed username until showUser sets the loaded one.
        setTitle(mUser.realmGet$username());
        act_profile_avatar = findViewById(R.id.act_profile_avatar);
        act_profile_name = findViewById(R.id.act_profile_name);
        act_profile_followers = findViewById(R.id.act_profile_followers);
        act_profile_following = findViewById(R.id.act_profile_following);
        act_profile_follow = findViewById(R.id.act_profile_follow);
        // Listeners go on all six views, including those hidden just below for this profile type.
        for (int id : new int[]{R.id.act_profile_followers, R.id.act_profile_following, R.id.act_profile_follow,
                R.id.act_profile_report, R.id.act_profile_settings, R.id.act_profile_notifications}) {
            findViewById(id).setOnClickListener(onClickListener);
        }
        findViewById(R.id.act_profile_report).setVisibility(mOwnProfile ? View.GONE : View.VISIBLE);
        findViewById(R.id.act_profile_settings).setVisibility(mOwnProfile ? View.VISIBLE : View.GONE);
        findViewById(R.id.act_profile_notifications).setVisibility(mOwnProfile ? View.VISIBLE : View.GONE);

        // Titles further down are matched by index, so the order album, contests, participations,
        // badges must stay.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ProfileAlbumFragment.newInstance(mUser));
        fragments.add(ContestsFragment.newInstance(mUser));
        fragments.add(ParticipationsFragments.newInstance(mUser));
        // The badges request names no user (BadgesFragment loads user id 0), so the tab is only
        // shown on the own profile.
        if (mOwnProfile) fragments.add(BadgesFragment.Companion.newInstance());
        AdapterPagerCollection adapterPagerCollection = new AdapterPagerCollection(this, getSupportFragmentManager());
        adapterPagerCollection.setItems(fragments);
        ViewPager act_profile_pager = findViewById(R.id.act_profile_pager);
        act_profile_pager.setAdapter(adapterPagerCollection);
        TabLayout act_profile_tabs = findViewById(R.id.act_profile_tabs);
        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt
        // below.
        act_profile_tabs.setupWithViewPager(act_profile_pager);
        // Four titles for at most four tabs; on another user's profile the loop stops at
        // fragments.size(), which is three, so the badges title goes unused.
        int[] titles = {R.string.profile_album, R.string.profile_contests, R.string.profile_participations, R.string.profile_badges};
        for (int i = 0; i < fragments.size(); i++) {
            act_profile_tabs.getTabAt(i).setText(titles[i]);
        }
    }

    /**
     * BadgesFragment needs its presenter before its view is made; this also runs for one restored
     * after re-creation, during super.onCreate.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BadgesFragment) {
            // The repository is looked up again because, during super.onCreate, mUsersRepository
            // is not yet assigned.
            new BadgesPresenter(this,
                    UsersRepository.getInstance(UsersRemoteDataSource.getInstance(this), UsersLocalDataSource.getInstance(this)),
                    (BadgesFragment) fragment);
        }
    }

    /**
     * Reloaded on every return, so changes made in the lists or settings opened from here show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUser();
    }

    private void loadUser() {
        // Fetches by mUser's id, so it works even when mUser holds only what the intent carried;
        // onDataNotAvailable leaves the header unchanged.
        mUsersRepository.getUser(mUser.realmGet$id(), new UsersDataSource.LoadUserCallback() {
            @Override
            public void onUserLoaded(User user) {
                showUser(user);
            }

            @Override
            public void onServerError(String message) {
                showMessage(message);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    private void showUser(User user) {
        // Later follow, report and menu actions then use the fetched fields, including the fresh
        // can_follow.
        mUser = user;
        setTitle(user.realmGet$username());
        act_profile_name.setText(user.realmGet$firstname() + " " + user.realmGet$lastname());
        // Shown as the number, a space, then the label, e.g. 12 followers gives "12 " plus the
        // profile_followers string.
        act_profile_followers.setText(user.realmGet$followers() + " " + getString(R.string.profile_followers));
        act_profile_following.setText(user.realmGet$following() + " " + getString(R.string.profile_following));
        // The URL is cdn plus "users/sm/" plus the avatar name. The image is cropped to a circle,
        // shows the default user image while loading, and the request is tied to the application
        // context.
        Glide.with(getApplicationContext())
                .load(user.realmGet$cdn() + "users/sm/" + user.realmGet$avatar())
                .override(512, 512)
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.default_user)
                .into(act_profile_avatar);
        // can_follow is null when the server gives no follow state, e.g. for the own user.
        if (mOwnProfile || user.realmGet$can_follow() == null) {
            act_profile_follow.setVisibility(View.GONE);
        } else {
            act_profile_follow.setVisibility(View.VISIBLE);
            // True shows the follow label and false the unfollow label, matching the call the
            // click handler makes.
            act_profile_follow.setText(user.realmGet$can_follow() ? R.string.profile_follow : R.string.profile_unfollow);
        }
    }

    private void openMenuBack(MenuBackActivity.Mode mode) {
        Intent intent = new Intent(this, MenuBackActivity.class);
        // The mode picks the screen MenuBackActivity shows; the id is this profile's user.
        intent.putExtra(MenuBackActivity.MODE, mode);
        intent.putExtra(MenuBackActivity.USERID, mUser.realmGet$id());
        startActivity(intent);
        // Must follow startActivity to replace the default transition with the slide animations.
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void onDialogReportUserClick(DialogFragment dialog, String reportMessage) {
        // Reports against mUser's id; success and error both end in a long toast of the server's
        // message.
        mUsersRepository.postReportUser(mUser.realmGet$id(), reportMessage, new UsersDataSource.ReportUserCallback() {
            @Override
            public void onSuccess(String message) {
                showMessage(message);
            }

            @Override
            public void onServerError(String message) {
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
