/*
 * Tests the profile screen against the in-process backend. The tests cover another user's profile
 * with follow, report and album paging, failures while offline, one's own profile with badges,
 * tabs rebuilt from saved state, and the end of paging on each list. setUp resets the backend,
 * creates "me" and "other" and signs in as "me". open and build start a ProfileActivity from an
 * id-and-username extra; build returns the controller so a test can drive the lifecycle. Store
 * data is made or read inside synchronized blocks on the store.
 */
package com.alverex.app.profile;

import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.R;
import com.alverex.app.contests.Contests;
import com.alverex.app.profile.album.ProfileAlbumFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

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

    /**
     * This is for tests that need only the started activity, not its lifecycle controller.
     */
    private ProfileActivity open(Store.User user) {
        return build(user).get();
    }

    private ActivityController<ProfileActivity> build(Store.User user) {
        // As NewsFeedFragment sends it: only id and username.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("USER", "{\"id\":" + user.id + ",\"username\":\"" + user.username + "\"}");
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    /** The album, contests and participations lists each hold one row. */
    private static boolean oneRowEach(ProfileActivity a) {
        for (int id : new int[]{R.id.profile_album_list, R.id.profile_contests_list, R.id.profile_participations_list}) {
            RecyclerView list = a.findViewById(id);
            // A tab's list can be missing or have no adapter while its fragment is still being
            // made, so those checks come before the count.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != 1) return false;
        }
        return true;
    }

    private static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileFollowsReportsAndPagesTheAlbum() {
        synchronized (Backend.server.store) {
            // Twenty photos are more than the album's first page of 15, so there is a second page
            // of 5 to load.
            for (int i = 0; i < 20; i++) Backend.server.store.createPhoto(other.id, "p" + i + ".jpg");
        }
        ProfileActivity activity = open(other);
        // The full name appears only once the profile has been filled from the server. The intent
        // gave only the id and username.
        Backend.waitFor(() -> text(activity, R.id.act_profile_name).equals("other Tester"));
        // The followers label begins with the count and a space, so "0 " matches zero but not 10.
        assertTrue(text(activity, R.id.act_profile_followers).startsWith("0 "));
        // No badges tab: the badges request names no user, so it would show the caller's.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.act_profile_tabs)).getTabCount());

        // The same button follows and then unfollows. The label going to 1 and back to 0, with the
        // store agreeing each time, confirms both requests.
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
        // The report dialog is a fragment, so the test waits for its tag before typing the reason
        // and pressing the positive button.
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportUserDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.acet_dlg_report_user)).setText("spam");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "Thank you, we will look into this user".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.server.store) {
            // The newest report is the last entry in the list. It must name the profile's owner
            // and carry the typed text.
            Store.Report report = Backend.server.store.reports.get(Backend.server.store.reports.size() - 1);
            assertEquals(other.id, report.targetId);
            assertEquals("spam", report.message);
        }

        RecyclerView album = activity.findViewById(R.id.profile_album_list);
        // When the album tab has loaded, 15 of the 20 photos are shown first.
        Backend.waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 15);
        album.scrollBy(0, 10_000);
        Backend.waitFor(() -> album.getAdapter().getItemCount() == 20);
    }

    @Test
    public void offlineFollowUnfollowAndReportSayTheyFailed() throws Exception {
        // This user is already followed, so its profile offers Unfollow and both directions can be
        // tried offline.
        Store.User followed = Backend.newUser("followed");
        synchronized (Backend.server.store) {
            Backend.server.store.follow(me.id, followed.id);
        }
        ProfileActivity toFollow = open(other), toUnfollow = open(followed);
        // The test waits until each profile shows its follow state, so that one click follows and
        // the other unfollows.
        Backend.waitFor(() -> text(toFollow, R.id.act_profile_follow).equals("Follow") && text(toUnfollow, R.id.act_profile_follow).equals("Unfollow"));
        Backend.goOffline(RuntimeEnvironment.getApplication());
        // Earlier toasts are cleared so the counts below start at zero.
        ShadowToast.reset();

        toFollow.findViewById(R.id.act_profile_follow).performClick();
        // Each failed action adds one toast: the follow makes 1, the unfollow 2 and the report 3.
        // Only the last toast's text is checked.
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
        // The main screen's profile button only records an intent. The test builds that intent
        // into the signed-in user's profile.
        main.findViewById(R.id.act_main_profile).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        ((ViewPager) activity.findViewById(R.id.act_profile_pager)).setCurrentItem(3);
        // Tab index 3 is the badges tab, which another user's profile does not have (it shows
        // three tabs). Its list exists only after the tab's fragment has been made.
        Backend.waitFor(() -> activity.findViewById(R.id.badges_list) != null
                && ((RecyclerView) activity.findViewById(R.id.badges_list)).getChildCount() > 0);
        RecyclerView badges = activity.findViewById(R.id.badges_list);
        // With one photo of their own, the user is expected to have six badges, and the first is
        // Photographer.
        assertEquals(6, badges.getAdapter().getItemCount());
        assertEquals("Photographer", ((TextView) badges.getChildAt(0).findViewById(R.id.tv_item_badge_name)).getText().toString());
    }

    @Test
    public void offlineAPullOnTheAlbumEndsInTheErrorAndTheSpinnerStops() throws Exception {
        synchronized (Backend.server.store) {
            Backend.server.store.createPhoto(other.id, "p.jpg");
        }
        ProfileActivity activity = open(other);
        Backend.waitFor(() -> {
            RecyclerView album = activity.findViewById(R.id.profile_album_list);
            return album != null && album.getAdapter() != null && album.getAdapter().getItemCount() == 1;
        });
        // The test goes offline only after the first load, so the failure comes from the refresh.
        Backend.goOffline(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // This calls the fragment's refresh directly, as a pull-to-refresh would.
            if (f instanceof ProfileAlbumFragment) ((ProfileAlbumFragment) f).onRefresh();
        }
        SwipeRefreshLayout spinner = activity.findViewById(R.id.profile_album_refresh);
        // The error toast alone is not enough: the spinner must also stop.
        Backend.waitFor(() -> activity.getString(R.string.Server_data_error).equals(ShadowToast.getTextOfLatestToast())
                && !spinner.isRefreshing());
    }

    @Test
    public void tabsRecreatedByTheSystemStillLoadAndRefresh() {
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            // The contest ends 86,400,000 ms (one day) after the store's current time. Its single
            // entry by "other" gives the contests and participations tabs one row each, beside the
            // album's one photo.
            Store.Contest contest = st.createContest(other.id, "Hills", "Green hills", st.now() + 86_400_000L, Collections.emptyList());
            st.createEntry(contest.id, st.createPhoto(other.id, "hill.jpg").id, other.id, null, null);
        }
        ActivityController<ProfileActivity> profile = build(other);
        // With the contests tab shown, all three tabs are made, and all three come back.
        ((ViewPager) profile.get().findViewById(R.id.act_profile_pager)).setCurrentItem(1);
        Backend.waitFor(() -> oneRowEach(profile.get()));
        // Made again from its saved state, as after a rotation.
        Bundle state = new Bundle();
        // The activity is paused, stopped, saved and destroyed in the order the system uses, so
        // the bundle holds the tabs' state.
        profile.pause().stop().saveInstanceState(state).destroy();
        // The same intent plus the saved state rebuilds the activity, so its fragments come back
        // from that state.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, profile.get().getIntent()).setup(state).get();
        Backend.waitFor(() -> oneRowEach(activity));
        int pulled = 0;
        // Exactly 3 refresh listeners among the fragments show that all three tabs came back.
        // After each is refreshed, its list must again hold one row.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
                pulled++;
            }
        }
        assertEquals(3, pulled);
        Backend.waitFor(() -> oneRowEach(activity));
    }

    @Test
    public void albumContestsAndParticipationsAskForNoPageAfterTheirLast() {
        // Other enters twelve running contests, and eight photos are added. The album is expected
        // to reach 20 items (15, then 5), and the contests and participations lists 12 each (10,
        // then 2).
        for (int i = 0; i < 12; i++) Contests.enter(Contests.running(other, "Hill " + i), other);
        synchronized (Backend.server.store) {
            for (int i = 0; i < 8; i++) Backend.server.store.createPhoto(other.id, "p" + i + ".jpg");
        }
        ProfileActivity activity = open(other);
        ViewPager tabs = activity.findViewById(R.id.act_profile_pager);
        // Each row holds a list's view id, its tab index, the size after the first page and the
        // total after the second page.
        int[][] listTabPages = {{R.id.profile_album_list, 0, 15, 20}, {R.id.profile_contests_list, 1, 10, 12},
                {R.id.profile_participations_list, 2, 10, 12}};
        for (int[] l : listTabPages) {
            // Showing the tab makes its fragment and starts its first load.
            tabs.setCurrentItem(l[1]);
            Backend.waitFor(() -> activity.findViewById(l[0]) != null
                    && ((RecyclerView) activity.findViewById(l[0])).getAdapter().getItemCount() == l[2]);
            RecyclerView list = activity.findViewById(l[0]);
            list.scrollBy(0, 10_000);
            // The test also waits for laid-out rows, so the scrolls that follow have rows to act
            // on.
            Backend.waitFor(() -> list.getAdapter().getItemCount() == l[3] && list.getChildCount() > 0);
            // The last page came with no cursor: a further scroll to the end asks for no page.
            list.scrollBy(0, -10_000);
            list.scrollBy(0, 10_000);
            assertEquals(l[3], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void anAlbumPageThatFailsLeavesNoLoadingRowAndIsAskedForAgain() {
        synchronized (Backend.server.store) {
            for (int i = 0; i < 20; i++) Backend.server.store.createPhoto(other.id, "p" + i + ".jpg");
        }
        ProfileActivity activity = open(other);
        Backend.waitFor(() -> activity.findViewById(R.id.profile_album_list) != null
                && ((RecyclerView) activity.findViewById(R.id.profile_album_list)).getAdapter().getItemCount() == 15);
        RecyclerView album = activity.findViewById(R.id.profile_album_list);
        // An error status: the session is gone and cannot be refreshed.
        synchronized (Backend.server.store) {
            // With my sessions removed, the next page request fails with the expired-session
            // message.
            Backend.server.store.sessions.removeIf(s -> s.userId == me.id);
        }
        album.scrollBy(0, 10_000);
        Backend.waitFor(() -> "Your session has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still 15 after the failure, so no loading row remains in the adapter.
        assertEquals(15, album.getAdapter().getItemCount());

        // Signing in again restores a session. Reaching the end once more asks for the same page,
        // which brings the album to 20.
        Backend.signIn(RuntimeEnvironment.getApplication(), me);
        album.scrollBy(0, -10_000);
        album.scrollBy(0, 10_000);
        Backend.waitFor(() -> album.getAdapter().getItemCount() == 20);
    }
}
