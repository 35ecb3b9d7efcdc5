/*
 * Binds the tag TextView of an AdapterTags item holder by looking it up in the row view, and
 * clears that field again on unbind.
 */
package com.alverex.app.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class AdapterTags$ItemViewHolder_ViewBinding implements Unbinder {
	private AdapterTags.ItemViewHolder target;

	@UiThread
	public AdapterTags$ItemViewHolder_ViewBinding(AdapterTags.ItemViewHolder target, View source) {
		this.target = target;

		// The lookup throws if the row has no view with this id or the view is not a TextView.
		target.tv_item_tag = Utils.findRequiredViewAsType(source, R.id.tv_item_tag, "field 'tv_item_tag'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AdapterTags.ItemViewHolder target = this.target;
		// Unbind works once only: target is nulled just below, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_item_tag = null;
	}
}
