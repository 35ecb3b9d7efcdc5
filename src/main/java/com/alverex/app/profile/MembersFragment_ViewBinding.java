/*
 * Binds the rv_frag_members field of MembersFragment to the RecyclerView with that id in the
 * inflated view, and clears the field again in unbind.
 */
package com.alverex.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class MembersFragment_ViewBinding implements Unbinder {
	private MembersFragment target;

	@UiThread
	public MembersFragment_ViewBinding(MembersFragment target, View source) {
		this.target = target;

		target.rv_frag_members = Utils.findRequiredViewAsType(source, R.id.rv_frag_members, "field 'rv_frag_members'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MembersFragment target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rv_frag_members = null;
	}
}
