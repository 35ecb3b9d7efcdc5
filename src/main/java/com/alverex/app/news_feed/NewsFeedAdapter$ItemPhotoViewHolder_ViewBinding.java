/*
 * Wires the seven views of a photo feed row into an ItemPhotoViewHolder by looking each one up by
 * id in the inflated row, and releases them in unbind so the holder no longer refers to them. The
 * binding's only state is that holder, set in the constructor and cleared by the first unbind.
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

public class NewsFeedAdapter$ItemPhotoViewHolder_ViewBinding implements Unbinder {
  private NewsFeedAdapter.ItemPhotoViewHolder target;

  @UiThread
  public NewsFeedAdapter$ItemPhotoViewHolder_ViewBinding(NewsFeedAdapter.ItemPhotoViewHolder target,
      View source) {
    this.target = target;

    // The photo view must be an AspectRatioImageView because the adapter calls setAspectRatio on
    // it, and a plain ImageView under this id would fail the typed lookup.
    target.iv_photo_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo_new_feed_photo, "field 'iv_photo_new_feed_photo'", AspectRatioImageView.class);
    target.tv_tag_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.tv_tag_new_feed_photo, "field 'tv_tag_new_feed_photo'", TextView.class);
    target.iv_action_user_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.iv_action_user_new_feed_photo, "field 'iv_action_user_new_feed_photo'", ImageView.class);
    target.tv_username_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.tv_username_new_feed_photo, "field 'tv_username_new_feed_photo'", TextView.class);
    target.tv_time_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.tv_time_new_feed_photo, "field 'tv_time_new_feed_photo'", TextView.class);
    target.tv_fame_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.tv_fame_new_feed_photo, "field 'tv_fame_new_feed_photo'", TextView.class);
    target.iv_vote_new_feed_photo = Utils.findRequiredViewAsType(source, R.id.iv_vote_new_feed_photo, "field 'iv_vote_new_feed_photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedAdapter.ItemPhotoViewHolder target = this.target;
    // Reading the field into a local first lets the method clear it and still null each view field
    // on the holder it held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo_new_feed_photo = null;
    target.tv_tag_new_feed_photo = null;
    target.iv_action_user_new_feed_photo = null;
    target.tv_username_new_feed_photo = null;
    target.tv_time_new_feed_photo = null;
    target.tv_fame_new_feed_photo = null;
    target.iv_vote_new_feed_photo = null;
  }
}
