/*
 * Looks up the contest screen's views in a layout tree and stores them in the matching fields of a
 * ContestActivity, then clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as the search root and hands off to the two-argument one, which
 * does every lookup. The binding holds the activity in target until unbind runs. The views held by
 * the activity are valid only between construction and that single unbind call.
 */
package com.alverex.app.contests.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.AspectRatioImageView;

public class ContestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as spent.
   */
  private ContestActivity target;

  @UiThread
  public ContestActivity_ViewBinding(ContestActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full view hierarchy; the activity's content must already be set, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestActivity_ViewBinding(ContestActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. ButterKnife
    // throws IllegalStateException naming the quoted field when the id is missing or the view has
    // another type, so a layout lacking any of these nineteen views fails here at construction
    // rather than later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The cast is to the app's AspectRatioImageView, so the layout must declare that class, or a
    // subclass of it, for this id; a plain ImageView would fail the lookup.
    target.act_contest_image = Utils.findRequiredViewAsType(source, R.id.act_contest_image, "field 'act_contest_image'", AspectRatioImageView.class);
    target.act_contest_info = Utils.findRequiredViewAsType(source, R.id.act_contest_info, "field 'act_contest_info'", ImageButton.class);
    target.ll_contest_user = Utils.findRequiredViewAsType(source, R.id.ll_contest_user, "field 'll_contest_user'", LinearLayout.class);
    target.act_contest_image_user = Utils.findRequiredViewAsType(source, R.id.act_contest_image_user, "field 'act_contest_image_user'", ImageView.class);
    target.act_contest_fullname = Utils.findRequiredViewAsType(source, R.id.act_contest_fullname, "field 'act_contest_fullname'", TextView.class);
    target.act_contest_username = Utils.findRequiredViewAsType(source, R.id.act_contest_username, "field 'act_contest_username'", TextView.class);
    target.srl_contest_loading = Utils.findRequiredViewAsType(source, R.id.srl_contest_loading, "field 'srl_contest_loading'", SwipeRefreshLayout.class);
    target.act_contest_nested_scroll = Utils.findRequiredViewAsType(source, R.id.act_contest_nested_scroll, "field 'act_contest_nested_scroll'", NestedScrollView.class);
    target.tv_contest_participations = Utils.findRequiredViewAsType(source, R.id.tv_contest_participations, "field 'tv_contest_participations'", TextView.class);
    target.tv_contest_days_Left = Utils.findRequiredViewAsType(source, R.id.tv_contest_days_Left, "field 'tv_contest_days_Left'", TextView.class);
    target.tv_contest_prizes = Utils.findRequiredViewAsType(source, R.id.tv_contest_prizes, "field 'tv_contest_prizes'", TextView.class);
    target.tv_contest_description = Utils.findRequiredViewAsType(source, R.id.tv_contest_description, "field 'tv_contest_description'", TextView.class);
    target.tv_contest_winners = Utils.findRequiredViewAsType(source, R.id.tv_contest_winners, "field 'tv_contest_winners'", TextView.class);
    target.rv_contest_winners = Utils.findRequiredViewAsType(source, R.id.rv_contest_winners, "field 'rv_contest_winners'", RecyclerView.class);
    target.tv_contest_leaderboard = Utils.findRequiredViewAsType(source, R.id.tv_contest_leaderboard, "field 'tv_contest_leaderboard'", TextView.class);
    target.rv_contest_leaderboard = Utils.findRequiredViewAsType(source, R.id.rv_contest_leaderboard, "field 'rv_contest_leaderboard'", RecyclerView.class);
    target.rv_contest_participations = Utils.findRequiredViewAsType(source, R.id.rv_contest_participations, "field 'rv_contest_participations'", RecyclerView.class);
    target.fl_contest_fab = Utils.findRequiredViewAsType(source, R.id.fl_contest_fab, "field 'fl_contest_fab'", FrameLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be cleared after the binding marks itself spent.
    ContestActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views from the activity; activity code that reads these
    // fields after unbind gets null.
    target.toolbar = null;
    target.act_contest_image = null;
    target.act_contest_info = null;
    target.ll_contest_user = null;
    target.act_contest_image_user = null;
    target.act_contest_fullname = null;
    target.act_contest_username = null;
    target.srl_contest_loading = null;
    target.act_contest_nested_scroll = null;
    target.tv_contest_participations = null;
    target.tv_contest_days_Left = null;
    target.tv_contest_prizes = null;
    target.tv_contest_description = null;
    target.tv_contest_winners = null;
    target.rv_contest_winners = null;
    target.tv_contest_leaderboard = null;
    target.rv_contest_leaderboard = null;
    target.rv_contest_participations = null;
    target.fl_contest_fab = null;
  }
}
