/*
 * Looks up each of the ten activity views by id in a source view, assigns each one to the matching
 * activity field, and clears those fields on unbind. The one-argument constructor uses the
 * window's decor view as the source, which is the form ButterKnife.bind(activity) relies on.
 * unbind may run only once.
 */
package com.alverex.app.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.ZoomableImageView;

public class PhotoVoteActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null once unbind has run.
     */
    private PhotoVoteActivity target;

    @UiThread
    public PhotoVoteActivity_ViewBinding(PhotoVoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoVoteActivity_ViewBinding(PhotoVoteActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, with the field named in the message, if the id
        // is absent from the source or the view is not of the expected class.
        target.srf_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.srf_act_photo_vote, "field 'srf_act_photo_vote'", SwipeRefreshLayout.class);
        target.tiv_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tiv_act_photo_vote, "field 'tiv_act_photo_vote'", ZoomableImageView.class);
        target.iv_action_user_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.iv_action_user_act_photo_vote, "field 'iv_action_user_act_photo_vote'", ImageView.class);
        target.tv_username_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_username_act_photo_vote, "field 'tv_username_act_photo_vote'", TextView.class);
        target.tv_fullname_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_fullname_act_photo_vote, "field 'tv_fullname_act_photo_vote'", TextView.class);
        target.tv_tag_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_tag_act_photo_vote, "field 'tv_tag_act_photo_vote'", TextView.class);
        target.tv_fame_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_fame_act_photo_vote, "field 'tv_fame_act_photo_vote'", TextView.class);
        target.iv_vote_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote_act_photo_vote, "field 'iv_vote_act_photo_vote'", ImageView.class);
        target.rv_tags_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.rv_tags_act_photo_vote, "field 'rv_tags_act_photo_vote'", RecyclerView.class);
        target.tv_no_tags_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_no_tags_act_photo_vote, "field 'tv_no_tags_act_photo_vote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoVoteActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be collected even if the activity object
        // lingers.
        target.srf_act_photo_vote = null;
        target.tiv_act_photo_vote = null;
        target.iv_action_user_act_photo_vote = null;
        target.tv_username_act_photo_vote = null;
        target.tv_fullname_act_photo_vote = null;
        target.tv_tag_act_photo_vote = null;
        target.tv_fame_act_photo_vote = null;
        target.iv_vote_act_photo_vote = null;
        target.rv_tags_act_photo_vote = null;
        target.tv_no_tags_act_photo_vote = null;
    }
}
