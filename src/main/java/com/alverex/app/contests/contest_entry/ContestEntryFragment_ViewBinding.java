/*
 * Binds the views of the contest entry screen to the fields of a ContestEntryFragment and releases
 * them again. The constructor looks up each field's view by id in the given root view and assigns
 * it. unbind clears the same fields and drops the fragment reference, so a binding can be cleared
 * only once.
 */
package com.alverex.app.contests.contest_entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.AnimatedPathView;
import com.alverex.app.custom.ZoomableImageView;

public class ContestEntryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks a binding that is already
   * cleared.
   */
  private ContestEntryFragment target;

  /**
   * source is the root view that holds every id. An id that is missing, or whose view is not of
   * the requested class, makes findRequiredViewAsType throw IllegalStateException, naming the
   * field through the description string.
   */
  @UiThread
  public ContestEntryFragment_ViewBinding(ContestEntryFragment target, View source) {
    this.target = target;

    target.srf_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.srf_act_photo_vote, "field 'srf_act_photo_vote'", SwipeRefreshLayout.class);
    target.iv_action_user_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.iv_action_user_act_photo_vote, "field 'iv_action_user_act_photo_vote'", ImageView.class);
    target.iv_vote_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote_act_photo_vote, "field 'iv_vote_act_photo_vote'", ImageView.class);
    target.showPopup = Utils.findRequiredViewAsType(source, R.id.show_popup, "field 'showPopup'", ImageButton.class);
    target.tv_username_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_username_act_photo_vote, "field 'tv_username_act_photo_vote'", TextView.class);
    target.tv_fullname_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_fullname_act_photo_vote, "field 'tv_fullname_act_photo_vote'", TextView.class);
    target.tv_fame_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_fame_act_photo_vote, "field 'tv_fame_act_photo_vote'", TextView.class);
    target.tv_tag_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_tag_act_photo_vote, "field 'tv_tag_act_photo_vote'", TextView.class);
    // Custom views are checked by class too, so the layout must use ZoomableImageView and
    // AnimatedPathView for these two ids.
    target.tiv_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tiv_act_photo_vote, "field 'tiv_act_photo_vote'", ZoomableImageView.class);
    target.starContainer = Utils.findRequiredViewAsType(source, R.id.star_container, "field 'starContainer'", AnimatedPathView.class);
    target.tv_no_tags_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.tv_no_tags_act_photo_vote, "field 'tv_no_tags_act_photo_vote'", TextView.class);
    target.rv_tags_act_photo_vote = Utils.findRequiredViewAsType(source, R.id.rv_tags_act_photo_vote, "field 'rv_tags_act_photo_vote'", RecyclerView.class);
  }

  /**
   * Call this while the fragment's views are torn down, so the fragment no longer holds them. The
   * field list here must match the one in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContestEntryFragment target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srf_act_photo_vote = null;
    target.iv_action_user_act_photo_vote = null;
    target.iv_vote_act_photo_vote = null;
    target.showPopup = null;
    target.tv_username_act_photo_vote = null;
    target.tv_fullname_act_photo_vote = null;
    target.tv_fame_act_photo_vote = null;
    target.tv_tag_act_photo_vote = null;
    target.tiv_act_photo_vote = null;
    target.starContainer = null;
    target.tv_no_tags_act_photo_vote = null;
    target.rv_tags_act_photo_vote = null;
  }
}
