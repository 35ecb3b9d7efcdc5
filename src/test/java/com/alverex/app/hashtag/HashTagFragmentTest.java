package com.alverex.app.hashtag;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverex.app.Backend;
import com.alverex.app.R;
import com.alverex.app.generic.activities.MenuBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HashTagFragmentTest {

    private Store.User top, other, viewer;
    private String tag;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        top = Backend.newUser("tom");
        other = Backend.newUser("otto");
        viewer = Backend.newUser("val");
        tag = "Kite" + top.id;
        synchronized (Backend.server.store) {
            Store st = Backend.server.store;
            for (int i = 0; i < 12; i++) {
                Store.Photo p = st.createPhoto(i == 0 ? top.id : other.id, "k" + top.id + "_" + i + ".jpg");
                st.tagPhoto(p, List.of(tag));
                if (i == 0) {
                    st.vote(viewer.id, p.id, 0);
                    st.vote(other.id, p.id, 0);
                }
            }
        }
        Backend.signIn(RuntimeEnvironment.getApplication(), viewer);
    }

    /** The hashtag page as PhotoPresenter.openTagScreen opens it. */
    private MenuBackActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuBackActivity.class)
                .putExtra("mode", MenuBackActivity.Mode.HASHTAG)
                .putExtra(MenuBackActivity.HASHTAG, tag);
        MenuBackActivity activity = Robolectric.buildActivity(MenuBackActivity.class, intent).setup().get();
        Backend.waitFor(() -> {
            TextView total = activity.findViewById(R.id.tv_num_total_photos_frag_hash_tag);
            return total != null && "12".contentEquals(total.getText());
        });
        return activity;
    }

    private static boolean follows(int follower, int followed) {
        synchronized (Backend.server.store) {
            return Backend.server.store.isFollowing(follower, followed);
        }
    }

    @Test
    public void showsTotalsAndTopUserWhomTheViewerFollowsAndUnfollows() {
        MenuBackActivity activity = open();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_total_fame_frag_hash_tag)).getText().toString());
        assertEquals(top.username, ((TextView) activity.findViewById(R.id.tv_username_frag_hash_tag)).getText().toString());
        View follow = activity.findViewById(R.id.acb_follow_frag_hash_tag);
        View unfollow = activity.findViewById(R.id.acb_unfollow_frag_hash_tag);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        Backend.waitFor(() -> follows(viewer.id, top.id) && unfollow.getVisibility() == View.VISIBLE);
        unfollow.performClick();
        Backend.waitFor(() -> !follows(viewer.id, top.id) && follow.getVisibility() == View.VISIBLE);
    }

    @Test
    public void photosOfTheTagComePageByPageAsThePageScrolls() {
        MenuBackActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_photos_frag_hash_tag);
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        NestedScrollView page = activity.findViewById(R.id.nsv_frag_hash_tag);
        Backend.waitFor(() -> {
            page.scrollTo(0, page.getChildAt(0).getHeight());
            return grid.getAdapter().getItemCount() == 12;
        });
        assertTrue(page.getScrollY() > 0);
    }
}
