package com.alverex.app.photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alverex.app.Backend;
import com.alverex.app.MainActivity;
import com.alverex.app.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the photo and contest entry screens. */
public final class ScreenSupport {

    /**
     * Clicks a view bound with ButterKnife's @OnClick. Its listeners ignore clicks (all of them,
     * through one static flag) until a runnable posted by the previous click has run, a moment
     * later on a device; a test clicks sooner, and a test's end can leave the flag off.
     */
    public static void click(View view) throws Exception {
        // The name must match ButterKnife's private static field. If it is renamed, this throws
        // NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static. Setting it true lets the next click
        // through.
        enabled.setBoolean(null, true);
        view.performClick();
    }

    /** Opens the popup menu: its list holds the offered items only. */
    public static ListView popup(View button) {
        button.performClick();
        // Robolectric records the latest popup window, and its content is searched for the list.
        return findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The item's position in the popup's list, or -1 when it is not offered. */
    public static int position(ListView list, int itemId) {
        // The adapter's items are MenuItems, matched by id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) return i;
        }
        return -1;
    }

    /** The dialog of the DialogFragment shown under the tag, once it is shown. */
    public static AlertDialog dialog(FragmentManager fragments, String tag) {
        // Both the fragment and its dialog must exist; the dialog is only created once the
        // fragment is shown.
        Backend.waitFor(() -> fragments.findFragmentByTag(tag) != null
                && ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog() != null);
        return (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    /**
     * Opens a shared link as the app takes it back: SplashActivity resolves it and hands MainActivity
     * the "PushNotifications" bundle, which is returned.
     */
    public static Bundle openSharedLink(Intent send) {
        // The shared text is the link itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The splash screen finishes once it has handed off to MainActivity.
        Backend.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("PushNotifications");
    }

    private static ListView findList(View view) {
        // A depth-first search that returns the first ListView found, or null when there is none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
