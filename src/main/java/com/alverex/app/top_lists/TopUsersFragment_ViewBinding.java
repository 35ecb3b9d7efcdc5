/*
 * Sets the fragment's RecyclerView field from a given root view at construction and nulls it again
 * on unbind, which may run only once per binding.
 */
package com.alverex.app.top_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class TopUsersFragment_ViewBinding implements Unbinder {
    private TopUsersFragment target;

    @UiThread
    public TopUsersFragment_ViewBinding(TopUsersFragment target, View source) {
        this.target = target;

        // Fails with an exception if the root holds no view with this id or it is not a
        // RecyclerView.
        target.rv_frag_top_users = Utils.findRequiredViewAsType(source, R.id.rv_frag_top_users, "field 'rv_frag_top_users'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopUsersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call throw.
        this.target = null;

        target.rv_frag_top_users = null;
    }
}
