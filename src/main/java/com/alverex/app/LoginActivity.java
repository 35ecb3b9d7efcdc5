/*
 * Runs the sign-in screen: a two-tab pager holding the login and register fragments, over
 * background images that are swapped behind a pair of chained alpha animators. onCreate binds
 * views, builds the animators, adds the tabs and installs the pager adapter, and the tab and pager
 * listeners then keep each other in sync. onStart starts the first animator, and each animator's
 * end callback advances an image index and starts the other, so the loop runs until onStop sets
 * the stopped flag and cancels both. A swipe-refresh layout, kept disabled, serves as a spinner
 * toggled through startSwipeRefresh and stopSwipeRefresh.
 */
package com.alverex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.generic.adapters.AdapterPagerCollection;
import com.alverex.app.login.LoginFragment;
import com.alverex.app.login.RegisterFragment;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity {

    private static String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.im_act_login_1)
    ImageView im_act_login_1;
    @BindView(R.id.im_act_login_2)
    ImageView im_act_login_2;
    private ObjectAnimator objAnim1, objAnim2;
    /**
     * Drawable resource IDs cycled through by both animators; filled in initAnim.
     */
    private ArrayList<Integer> images;
    /**
     * Next index into images for each view; they start one apart so the two views get different
     * pictures, and each wraps to 0 after the last entry.
     */
    private int repeatImage1 = 0, repeatImage2 = 1;
    /**
     * Set while the activity is stopped, so an animator cancelled in onStop does not start the
     * other one from its end callback.
     */
    private boolean stopped;

    @BindView(R.id.srl_act_login)
    SwipeRefreshLayout srl_act_login;
    @BindView(R.id.tl_act_login)
    TabLayout tl_act_login;
    @BindView(R.id.vp_act_login)
    ViewPager vp_act_login;

    private AdapterPagerCollection adapterPagerCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        srl_act_login.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // Disables the layout so the user cannot pull to refresh; it only shows progress once
        // startSwipeRefresh is called.
        stopSwipeRefresh();

        initAnim();

        // Initialize TabLayout title
        setTab(tl_act_login);

        setFragmentsOnAdapter();

        // Swipes on the pager update the selected tab; the other direction is handled by
        // onTabSelectedListener below.
        vp_act_login.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_act_login));
        tl_act_login.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Moves the pager to the chosen tab, hiding the soft keyboard first so a field focused on one
     * page does not leave the keyboard over the next.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tl_act_login.getWindowToken(), 0);
            vp_act_login.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Tab order must match the fragment order in setFragmentsOnAdapter (0 is sign in, 1 is sign
     * up), because tab positions are passed straight to setCurrentItem.
     */
    private void setTab(TabLayout tabLayout) {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.SING_IN)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.SING_UP)));
    }

    private void setFragmentsOnAdapter() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(LoginFragment.newInstance());
        fragments.add(RegisterFragment.newInstance());

        // Create an adapter that knows which fragment should be shown on each page
        adapterPagerCollection = new AdapterPagerCollection(getApplicationContext(), getSupportFragmentManager());
        adapterPagerCollection.setItems(fragments);

        // Set the adapter onto the view pager
        vp_act_login.setAdapter(adapterPagerCollection);
    }


    private void initAnim() {
        images = new ArrayList<>();
        images.add(R.drawable.background_1);
        images.add(R.drawable.background_2);
        images.add(R.drawable.background_3);
        images.add(R.drawable.background_4);
        images.add(R.drawable.background_5);




        // Fades the first image view out over 3000 ms at a constant rate.
        objAnim1 = ObjectAnimator.ofFloat(im_act_login_1, View.ALPHA, 1f, 0f);
        objAnim1.setDuration(3000);
        objAnim1.setInterpolator(new LinearInterpolator());
        objAnim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Loads the next picture and steps the index: with five images, repeatImage1 goes
                // 0, 1, 2, 3, 4, then wraps to 0 because 4 equals size - 1.
                im_act_login_1.setImageResource(images.get(repeatImage1));
                if (repeatImage1 >= images.size() - 1) repeatImage1 = 0;
                else repeatImage1++;
                if (!stopped) objAnim2.start();
            }
        });
        // Fades the first image view back in over 3000 ms; its end callback changes the second
        // view's picture and restarts objAnim1, closing the loop.
        objAnim2 = ObjectAnimator.ofFloat(im_act_login_1, View.ALPHA, 0f, 1f);
        objAnim2.setDuration(3000);
        objAnim2.setInterpolator(new LinearInterpolator());
        objAnim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                im_act_login_2.setImageResource(images.get(repeatImage2));
                if (repeatImage2 >= images.size() - 1) repeatImage2 = 0;
                else repeatImage2++;
                if (!stopped) objAnim1.start();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Restarts the loop from objAnim1 each time the activity becomes visible.
        if (objAnim1 != null) objAnim1.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set before cancelling, because cancel still fires onAnimationEnd and both callbacks read
        // this flag to decide whether to start the other animator.
        stopped = true;
        if (objAnim1 != null) objAnim1.cancel();
        if (objAnim2 != null) objAnim2.cancel();
    }

    /**
     * Enables the layout before showing the spinner, since stopSwipeRefresh leaves it disabled.
     */
    public void startSwipeRefresh() {
        srl_act_login.setEnabled(true);
        srl_act_login.setRefreshing(true);
    }

    public void stopSwipeRefresh() {
        srl_act_login.setEnabled(false);
        srl_act_login.setRefreshing(false);
    }
}
