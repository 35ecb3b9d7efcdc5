/*
 * Finds the six views of a contest row in the given item view, assigns them to an
 * ItemContestViewHolder's fields, and sets them back to null in unbind. The two calls run in that
 * order, once each, because unbind works only on the holder the constructor stored.
 */
package com.alverex.app.news_feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.alverex.app.custom.AspectRatioImageView;

public class NewsFeedAdapter$ItemContestViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private NewsFeedAdapter.ItemContestViewHolder target;

  @UiThread
  public NewsFeedAdapter$ItemContestViewHolder_ViewBinding(
      NewsFeedAdapter.ItemContestViewHolder target, View source) {
    this.target = target;

    // Views are looked up by id, and one that is absent from the layout or not castable to the
    // field's type raises an error naming the quoted field, so the layout and the holder must stay
    // in step.
    target.iv_user_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.iv_user_new_feed_contest, "field 'iv_user_new_feed_contest'", ImageView.class);
    target.tv_message_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.tv_message_new_feed_contest, "field 'tv_message_new_feed_contest'", TextView.class);
    target.iv_photo_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.iv_photo_new_feed_contest, "field 'iv_photo_new_feed_contest'", AspectRatioImageView.class);
    target.tv_tag_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.tv_tag_new_feed_contest, "field 'tv_tag_new_feed_contest'", TextView.class);
    target.tv_participations_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.tv_participations_new_feed_contest, "field 'tv_participations_new_feed_contest'", TextView.class);
    target.tv_prizes_new_feed_contest = Utils.findRequiredViewAsType(source, R.id.tv_prizes_new_feed_contest, "field 'tv_prizes_new_feed_contest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedAdapter.ItemContestViewHolder target = this.target;
    // Guards against a second unbind, since the first call sets the stored holder to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_new_feed_contest = null;
    target.tv_message_new_feed_contest = null;
    target.iv_photo_new_feed_contest = null;
    target.tv_tag_new_feed_contest = null;
    target.tv_participations_new_feed_contest = null;
    target.tv_prizes_new_feed_contest = null;
  }
}
