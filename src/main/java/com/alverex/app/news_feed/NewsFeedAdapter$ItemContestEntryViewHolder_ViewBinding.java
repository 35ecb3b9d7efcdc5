/*
 * Looks up the seven child views of a contest-entry feed row by resource id and stores them in the
 * matching fields of an ItemContestEntryViewHolder, then sets those fields back to null on unbind.
 * The constructor must run first, because unbind works only on the holder it saved. After one
 * unbind that holder is gone, and any second call fails.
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

public class NewsFeedAdapter$ItemContestEntryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until the first unbind and is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private NewsFeedAdapter.ItemContestEntryViewHolder target;

  @UiThread
  public NewsFeedAdapter$ItemContestEntryViewHolder_ViewBinding(
      NewsFeedAdapter.ItemContestEntryViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row layout or the view there is of
    // another type, and the quoted field name is what the error reports.
    target.tv_message_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.tv_message_new_feed_contest_entry, "field 'tv_message_new_feed_contest_entry'", TextView.class);
    target.iv_photo_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.iv_photo_new_feed_contest_entry, "field 'iv_photo_new_feed_contest_entry'", AspectRatioImageView.class);
    target.iv_action_user_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.iv_action_user_new_feed_contest_entry, "field 'iv_action_user_new_feed_contest_entry'", ImageView.class);
    target.tv_username_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.tv_username_new_feed_contest_entry, "field 'tv_username_new_feed_contest_entry'", TextView.class);
    target.tv_time_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.tv_time_new_feed_contest_entry, "field 'tv_time_new_feed_contest_entry'", TextView.class);
    target.tv_fame_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.tv_fame_new_feed_contest_entry, "field 'tv_fame_new_feed_contest_entry'", TextView.class);
    target.iv_vote_new_feed_contest_entry = Utils.findRequiredViewAsType(source, R.id.iv_vote_new_feed_contest_entry, "field 'iv_vote_new_feed_contest_entry'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedAdapter.ItemContestEntryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The saved holder is cleared before its views are released, so any later call hits the check
    // above and throws.
    this.target = null;

    target.tv_message_new_feed_contest_entry = null;
    target.iv_photo_new_feed_contest_entry = null;
    target.iv_action_user_new_feed_contest_entry = null;
    target.tv_username_new_feed_contest_entry = null;
    target.tv_time_new_feed_contest_entry = null;
    target.tv_fame_new_feed_contest_entry = null;
    target.iv_vote_new_feed_contest_entry = null;
  }
}
