/*
 * Binds the fragment's annotated view fields to views in the inflated layout, and later clears
 * them. The constructor looks each view up by id in the source view and casts it to the field's
 * type; findRequiredViewAsType fails with a message that names the field if the id is missing or
 * the view has a different type. unbind sets every field back to null and forgets the fragment, so
 * calling it twice throws.
 */
package com.alverex.app.hashtag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class HashTagFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are bound; it becomes null once unbind has run.
     */
    private HashTagFragment target;

    @UiThread
    public HashTagFragment_ViewBinding(HashTagFragment target, View source) {
        this.target = target;

        // Each lookup fails here, naming the field, instead of leaving a null field to fail later
        // when it is used.
        target.nsv_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.nsv_frag_hash_tag, "field 'nsv_frag_hash_tag'", NestedScrollView.class);
        target.iv_profile_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.iv_profile_frag_hash_tag, "field 'iv_profile_frag_hash_tag'", ImageView.class);
        target.tv_username_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_username_frag_hash_tag, "field 'tv_username_frag_hash_tag'", TextView.class);
        target.tv_fullname_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_fullname_frag_hash_tag, "field 'tv_fullname_frag_hash_tag'", TextView.class);
        target.acb_unfollow_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.acb_unfollow_frag_hash_tag, "field 'acb_unfollow_frag_hash_tag'", AppCompatButton.class);
        target.acb_follow_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.acb_follow_frag_hash_tag, "field 'acb_follow_frag_hash_tag'", AppCompatButton.class);
        target.tv_text_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_text_frag_hash_tag, "field 'tv_text_frag_hash_tag'", TextView.class);
        target.ll_tag_name_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.ll_tag_name_frag_hash_tag, "field 'll_tag_name_frag_hash_tag'", LinearLayout.class);
        target.ll_total_photos_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.ll_total_photos_frag_hash_tag, "field 'll_total_photos_frag_hash_tag'", LinearLayout.class);
        target.ll_total_fame_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.ll_total_fame_frag_hash_tag, "field 'll_total_fame_frag_hash_tag'", LinearLayout.class);
        target.tv_tag_name_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag_name_frag_hash_tag, "field 'tv_tag_name_frag_hash_tag'", TextView.class);
        target.tv_num_total_photos_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_num_total_photos_frag_hash_tag, "field 'tv_num_total_photos_frag_hash_tag'", TextView.class);
        target.tv_num_total_fame_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.tv_num_total_fame_frag_hash_tag, "field 'tv_num_total_fame_frag_hash_tag'", TextView.class);
        target.rv_photos_frag_hash_tag = Utils.findRequiredViewAsType(source, R.id.rv_photos_frag_hash_tag, "field 'rv_photos_frag_hash_tag'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first, so the field can be cleared while the fields are still reset
        // through the local copy.
        HashTagFragment target = this.target;
        // A second unbind, or one after bindings were already cleared, stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to these views, so the old view tree
        // is not held by the fragment.
        target.nsv_frag_hash_tag = null;
        target.iv_profile_frag_hash_tag = null;
        target.tv_username_frag_hash_tag = null;
        target.tv_fullname_frag_hash_tag = null;
        target.acb_unfollow_frag_hash_tag = null;
        target.acb_follow_frag_hash_tag = null;
        target.tv_text_frag_hash_tag = null;
        target.ll_tag_name_frag_hash_tag = null;
        target.ll_total_photos_frag_hash_tag = null;
        target.ll_total_fame_frag_hash_tag = null;
        target.tv_tag_name_frag_hash_tag = null;
        target.tv_num_total_photos_frag_hash_tag = null;
        target.tv_num_total_fame_frag_hash_tag = null;
        target.rv_photos_frag_hash_tag = null;
    }
}
