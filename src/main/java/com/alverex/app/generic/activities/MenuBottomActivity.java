/*
 * Hosts one fragment picked by a Mode enum: a members list for a user, the news feed or
 * notifications. A floating button closes the screen with a bottom-to-top transition. onCreate
 * reads the mode and user id from the intent extras, or from the saved state bundle on recreation,
 * then swaps the matching fragment into the content container.
 */
package com.alverex.app.generic.activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.news_feed.NewsFeedFragment;
import com.alverex.app.notifications.NotificationsFragment;
import com.alverex.app.profile.MembersFragment;

public class MenuBottomActivity extends AppCompatActivity {

    public static final String MODE = "mode";
    public static final String USERID = "user_id";
    private static String TAG = "MenuBottomActivity";
    @BindView(R.id.fab_home_act_menu_bottom)
    FloatingActionButton fab_home_act_menu_bottom;
    private Mode mode;
    /**
     * Primitive, so a missing id becomes 0, both when extras are absent and when getInt finds no
     * key.
     */
    private int userId;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only taps on the floating button close the screen.
            if (view == fab_home_act_menu_bottom) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_bottom);
        ButterKnife.bind(this);

        // A null bundle marks a fresh launch; otherwise inputs come back from the saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                mode = null;
                userId = 0;
            } else {
                mode = (Mode) extras.getSerializable(MODE);
                userId = extras.getInt(USERID);
            }
        } else {
            mode = (Mode) savedInstanceState.getSerializable(MODE);
            userId = savedInstanceState.getInt(USERID);
        }

        // Each branch repeats the null check, so a null mode skips all of them and leaves the
        // container without a fragment.
        if (mode != null && mode.equals(Mode.FOLLOWERS)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Followers and following share MembersFragment, differing only in its mode; the photo
            // and contest-entry slots are null.
            fragmentTransaction.replace(R.id.content_act_menu_bottom, MembersFragment.newInstance(userId, null, null, MembersFragment.Mode.FOLLOWERS));
            fragmentTransaction.commit();
        } else if (mode != null && mode.equals(Mode.FOLLOWING)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_act_menu_bottom, MembersFragment.newInstance(userId, null, null, MembersFragment.Mode.FOLLOWING));
            fragmentTransaction.commit();
        } else if (mode != null && mode.equals(Mode.NEWS_FEED)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_act_menu_bottom, NewsFeedFragment.newInstance());
            fragmentTransaction.commit();
        } else if (mode != null && mode.equals(Mode.NOTIFICATIONS)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_act_menu_bottom, NotificationsFragment.newInstance());
            fragmentTransaction.commit();
        }
        fab_home_act_menu_bottom.setOnClickListener(onClickListener);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Passed as a Serializable extra under MODE; each constant maps to one branch in onCreate.
     */
    public enum Mode {
        FOLLOWERS,
        FOLLOWING,
        NEWS_FEED,
        NOTIFICATIONS
    }
}
