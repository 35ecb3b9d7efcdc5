package com.alverex.app.profile;

import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private Store.User me, other;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        me = Backend.newUser("me");
        other = Backend.newUser("other");
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
    }

    private ProfileActivity open(Store.User user) {
        // As NewsFeedFragment sends it: only id and username.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("USER", "{\"id\":" + user.id + ",\"username\":\"" + user.username + "\"}");
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileFollowsReportsAndPagesTheAlbum() {
        synchronized (Backend.server.store) {
            for (int i = 0; i < 20; i++) Backend.server.store.createPhoto(other.id, "p" + i + ".jpg");
        }
        ProfileActivity activity = open(other);
        Backend.waitFor(() -> text(activity, R.id.act_profile_name).equals("other Tester"));
        assertTrue(text(activity, R.id.act_profile_followers).startsWith("0 "));
        // No badges tab: the badges request names no user, so it would show the caller's.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.act_profile_tabs)).getTabCount());

        activity.findViewById(R.id.act_profile_follow).performClick();
        Backend.waitFor(() -> text(activity, R.id.act_profile_followers).startsWith("1 "));
        synchronized (Backend.server.store) {
            assertTrue(Backend.server.store.isFollowing(me.id, other.id));
        }
        activity.findViewById(R.id.act_profile_follow).performClick();
        Backend.waitFor(() -> text(activity, R.id.act_profile_followers).startsWith("0 "));
        synchronized (Backend.server.store) {
            assertTrue(!Backend.server.store.isFollowing(me.id, other.id));
        }

        activity.findViewById(R.id.act_profile_report).performClick();
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.acet_dlg_report_user)).setText("spam");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "Thank you, we will look into this user".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.server.store) {
            Store.Report report = Backend.server.store.reports.get(Backend.server.store.reports.size() - 1);
            assertEquals(other.id, report.targetId);
            assertEquals("spam", report.message);
        }

        RecyclerView album = activity.findViewById(R.id.profile_album_list);
        Backend.waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 15);
        album.scrollBy(0, 10_000);
        Backend.waitFor(() -> album.getAdapter().getItemCount() == 20);
    }

    @Test
    public void offlineFollowUnfollowAndReportSayTheyFailed() throws Exception {
        Store.User followed = Backend.newUser("followed");
        synchronized (Backend.server.store) {
            Backend.server.store.follow(me.id, followed.id);
        }
        ProfileActivity toFollow = open(other), toUnfollow = open(followed);
        Backend.waitFor(() -> text(toFollow, R.id.act_profile_follow).equals("Follow") && text(toUnfollow, R.id.act_profile_follow).equals("Unfollow"));
        Backend.goOffline(RuntimeEnvironment.getApplication());
        ShadowToast.reset();

        toFollow.findViewById(R.id.act_profile_follow).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 1);
        toUnfollow.findViewById(R.id.act_profile_follow).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        toFollow.findViewById(R.id.act_profile_report).performClick();
        Backend.waitFor(() -> toFollow.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) toFollow.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.acet_dlg_report_user)).setText("spam");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownProfileFromMainShowsTheComputedBadges() {
        synchronized (Backend.server.store) {
            Backend.server.store.createPhoto(me.id, "mine.jpg");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_profile).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        ((ViewPager) activity.findViewById(R.id.act_profile_pager)).setCurrentItem(3);
        Backend.waitFor(() -> activity.findViewById(R.id.badges_list) != null
                && ((RecyclerView) activity.findViewById(R.id.badges_list)).getChildCount() > 0);
        RecyclerView badges = activity.findViewById(R.id.badges_list);
        assertEquals(6, badges.getAdapter().getItemCount());
        assertEquals("Photographer", ((TextView) badges.getChildAt(0).findViewById(R.id.tv_item_badge_name)).getText().toString());
    }
}
