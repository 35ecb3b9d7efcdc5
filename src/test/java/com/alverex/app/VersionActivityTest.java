/*
 * Checks that the version screen's button opens this app's store page through an ACTION_VIEW
 * intent with a market URI.
 */
package com.alverex.app;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void buttonSendsTheUserToTheStore() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        activity.findViewById(R.id.version_act_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URI is built from BuildConfig.APPLICATION_ID, so it follows the package of
        // whichever build runs.
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.getDataString());
    }
}
