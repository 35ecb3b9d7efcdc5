/*
 * Hosts one full-screen fragment chosen by a Mode enum, with a floating button that closes the
 * screen. onCreate reads the mode, and the id or hashtag that mode needs, from the launching
 * intent's extras, or from the saved state bundle when recreated. loadFragment then swaps the
 * matching fragment into the content container. finish adds an exit animation that depends on the
 * mode.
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
import com.alverex.app.camera.PhotoUploadFragment;
import com.alverex.app.hashtag.HashTagFragment;
import com.alverex.app.profile.MembersFragment;
import com.alverex.app.search.SearchFragment;
import com.alverex.app.settings.SettingsFragment;
import com.alverex.app.top_lists.TopPhotosFragment;
import com.alverex.app.top_lists.TopUsersFragment;

public class MenuBackActivity extends AppCompatActivity {

    /**
     * Extra keys shared by callers building the launch intent and by the reads in onCreate.
     */
    public static final String MODE = "mode";
    public static final String USERID = "user_id";
    public static final String CONTEST_ENTRY_ID = "contest_entry_id";
    public static final String PHOTOID = "photo_id";
    public static final String HASHTAG = "hash_tag";
    private static String TAG = MenuBackActivity.class.getSimpleName();
    @BindView(R.id.fab_home_act_menu_back)
    FloatingActionButton fab_home_act_menu_back;
    private Mode mode;
    /**
     * Boxed so they can be null when no extras arrive. When extras exist, getInt yields 0 for any
     * absent key rather than null.
     */
    private Integer userId;
    private Integer photoId;
    private Integer contestEntryId;
    private String hashTag;

    /**
     * Click Listener
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the screen only when the tap came from the floating back button.
            if (view == fab_home_act_menu_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_back);
        // Binding must precede any use of fab_home_act_menu_back, which is null until then.
        ButterKnife.bind(this);

        // A null bundle means a fresh launch, so inputs come from the intent. Otherwise they are
        // read back from the saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras every input stays null, and loadFragment then adds nothing.
            if (extras == null) {
                mode = null;
                userId = null;
                photoId = null;
                contestEntryId = null;
                hashTag = null;
            } else {
                // The mode travels as a Serializable enum. A missing key gives null, and no
                // fragment is loaded.
                mode = (Mode) extras.getSerializable(MODE);
                userId = extras.getInt(USERID);
                photoId = extras.getInt(PHOTOID);
                contestEntryId = extras.getInt(CONTEST_ENTRY_ID);
                hashTag = extras.getString(HASHTAG);
            }
        } else {
            mode = (Mode) savedInstanceState.getSerializable(MODE);
            userId = savedInstanceState.getInt(USERID);
            photoId = savedInstanceState.getInt(PHOTOID);
            contestEntryId = savedInstanceState.getInt(CONTEST_ENTRY_ID);
            hashTag = savedInstanceState.getString(HASHTAG);
        }

        // Runs on every creation, including recreation, so the container's fragment is replaced
        // each time.
        loadFragment(mode);

        fab_home_act_menu_back.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the content container's fragment with the one for the mode, passing only the id or
     * hashtag that mode needs. A null mode does nothing.
     */
    private void loadFragment(Mode mode) {
        if (mode != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (mode) {
                case TOP_PHOTOS:
                    fragmentTransaction.replace(R.id.content_act_menu_back, TopPhotosFragment.newInstance());
                    fragmentTransaction.commit();
                    break;
                case TOP_USERS:
                    fragmentTransaction.replace(R.id.content_act_menu_back, TopUsersFragment.newInstance());
                    fragmentTransaction.commit();
                    break;
                case SEARCH:
                    fragmentTransaction.replace(R.id.content_act_menu_back, SearchFragment.newInstance());
                    fragmentTransaction.commit();
                    break;
                case FOLLOWERS:
                    // Followers and following both reuse MembersFragment keyed by userId, which is
                    // 0 if the launcher put extras but omitted the id.
                    fragmentTransaction.replace(R.id.content_act_menu_back, MembersFragment.newInstance(userId, null, null, MembersFragment.Mode.FOLLOWERS));
                    fragmentTransaction.commit();
                    break;
                case FOLLOWING:
                    fragmentTransaction.replace(R.id.content_act_menu_back, MembersFragment.newInstance(userId, null, null, MembersFragment.Mode.FOLLOWING));
                    fragmentTransaction.commit();
                    break;
                case SETTINGS:
                    fragmentTransaction.replace(R.id.content_act_menu_back, SettingsFragment.newInstance());
                    fragmentTransaction.commit();
                    break;
                case PHOTO_UPLOAD:
                    fragmentTransaction.replace(R.id.content_act_menu_back, PhotoUploadFragment.newInstance());
                    fragmentTransaction.commit();
                    break;
                case HASHTAG:
                    fragmentTransaction.replace(R.id.content_act_menu_back, HashTagFragment.newInstance(hashTag));
                    fragmentTransaction.commit();
                    break;
                case FAME_PHOTO:
                    // Fame lists reuse MembersFragment with only the photo id or the contest entry
                    // id set, and the other id slots null.
                    fragmentTransaction.replace(R.id.content_act_menu_back, MembersFragment.newInstance(null, photoId, null, MembersFragment.Mode.FAME_PHOTO));
                    fragmentTransaction.commit();
                    break;
                case FAME_CONTEST_ENTRY:
                    fragmentTransaction.replace(R.id.content_act_menu_back, MembersFragment.newInstance(null, null, contestEntryId, MembersFragment.Mode.FAME_CONTEST_ENTRY));
                    fragmentTransaction.commit();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mode != null && mode.equals(Mode.PHOTO_UPLOAD)) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        }
    }

    /**
     * Passed as a Serializable extra under MODE and switched on in loadFragment and finish.
     */
    public enum Mode {
        CONTESTS,
        TOP_PHOTOS,
        TOP_USERS,
        SEARCH,
        FOLLOWERS,
        FOLLOWING,
        SETTINGS,
        PHOTO_UPLOAD,
        HASHTAG,
        FAME_PHOTO,
        FAME_CONTEST_ENTRY
    }
}
