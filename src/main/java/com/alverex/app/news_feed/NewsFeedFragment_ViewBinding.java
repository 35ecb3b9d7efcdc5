/*
 * Wires a NewsFeedFragment's four view fields to views found by id in the given root, and clears
 * them again on unbind. Utils.findRequiredViewAsType fails when an id is missing or has another
 * type, naming the field in its message.
 */
package com.alverex.app.news_feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  @UiThread
  public NewsFeedFragment_ViewBinding(NewsFeedFragment target, View source) {
    this.target = target;

    target.news_feed_fr_refresh = Utils.findRequiredViewAsType(source, R.id.news_feed_fr_refresh, "field 'news_feed_fr_refresh'", SwipeRefreshLayout.class);
    target.news_feed_fr_no_data = Utils.findRequiredViewAsType(source, R.id.news_feed_fr_no_data, "field 'news_feed_fr_no_data'", TextView.class);
    target.news_feed_fr_rv_suggest = Utils.findRequiredViewAsType(source, R.id.news_feed_fr_rv_suggest, "field 'news_feed_fr_rv_suggest'", RecyclerView.class);
    target.news_feed_fr_rv = Utils.findRequiredViewAsType(source, R.id.news_feed_fr_rv, "field 'news_feed_fr_rv'", RecyclerView.class);
  }

  /**
   * Can run once per binding: target is cleared first, so a second call throws
   * IllegalStateException; then the fragment's view fields are nulled so they no longer hold the
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_feed_fr_refresh = null;
    target.news_feed_fr_no_data = null;
    target.news_feed_fr_rv_suggest = null;
    target.news_feed_fr_rv = null;
  }
}
