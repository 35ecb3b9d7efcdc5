/*
 * Connects MenuBackActivity to its floating back button. Construction looks the view up by id, in
 * the window's decor view by default, and stores it in the activity's field. unbind clears that
 * field and the target, so a second call throws IllegalStateException.
 */
package com.alverex.app.generic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class MenuBackActivity_ViewBinding implements Unbinder {
    private MenuBackActivity target;

    @UiThread
    public MenuBackActivity_ViewBinding(MenuBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuBackActivity_ViewBinding(MenuBackActivity target, View source) {
        this.target = target;

        // Fails when the id is absent from the layout or the view is not a FloatingActionButton.
        target.fab_home_act_menu_back = Utils.findRequiredViewAsType(source, R.id.fab_home_act_menu_back, "field 'fab_home_act_menu_back'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab_home_act_menu_back = null;
    }
}
