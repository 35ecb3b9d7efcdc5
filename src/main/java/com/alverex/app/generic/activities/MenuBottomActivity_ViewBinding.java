/*
 * Connects MenuBottomActivity to its floating button. The constructors find the required view by
 * id, defaulting to the window's decor view, and assign it to the activity's field. unbind nulls
 * that field and drops the target, so a second call throws IllegalStateException.
 */
package com.alverex.app.generic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class MenuBottomActivity_ViewBinding implements Unbinder {
    private MenuBottomActivity target;

    @UiThread
    public MenuBottomActivity_ViewBinding(MenuBottomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuBottomActivity_ViewBinding(MenuBottomActivity target, View source) {
        this.target = target;

        target.fab_home_act_menu_bottom = Utils.findRequiredViewAsType(source, R.id.fab_home_act_menu_bottom, "field 'fab_home_act_menu_bottom'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the stored target be cleared while its field is still reachable
        // for reset.
        MenuBottomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab_home_act_menu_bottom = null;
    }
}
