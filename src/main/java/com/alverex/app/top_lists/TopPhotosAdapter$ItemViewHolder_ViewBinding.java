/*
 * Finds the eight views of a top-photo row in a view tree and stores them in the holder's fields,
 * then nulls them again on unbind. The constructor does all the lookups at once. unbind works only
 * once, because it clears its own holder reference before touching the fields.
 */
package com.alverex.app.top_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class TopPhotosAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TopPhotosAdapter.ItemViewHolder target;

  @UiThread
  public TopPhotosAdapter$ItemViewHolder_ViewBinding(TopPhotosAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type, so a layout change shows up as soon as the row is created.
    target.iv_photo_top_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo_top_photo, "field 'iv_photo_top_photo'", ImageView.class);
    target.iv_action_user_top_photo = Utils.findRequiredViewAsType(source, R.id.iv_action_user_top_photo, "field 'iv_action_user_top_photo'", ImageView.class);
    target.tv_username_top_photo = Utils.findRequiredViewAsType(source, R.id.tv_username_top_photo, "field 'tv_username_top_photo'", TextView.class);
    target.tv_fullname_top_photo = Utils.findRequiredViewAsType(source, R.id.tv_fullname_top_photo, "field 'tv_fullname_top_photo'", TextView.class);
    target.tv_tag_top_photo = Utils.findRequiredViewAsType(source, R.id.tv_tag_top_photo, "field 'tv_tag_top_photo'", TextView.class);
    target.tv_fame_top_photo = Utils.findRequiredViewAsType(source, R.id.tv_fame_top_photo, "field 'tv_fame_top_photo'", TextView.class);
    target.tv_views_top_photo = Utils.findRequiredViewAsType(source, R.id.tv_views_top_photo, "field 'tv_views_top_photo'", TextView.class);
    target.iv_vote_top_photo = Utils.findRequiredViewAsType(source, R.id.iv_vote_top_photo, "field 'iv_vote_top_photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPhotosAdapter.ItemViewHolder target = this.target;
    // A second unbind finds the reference already cleared and throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before its fields, so this object no longer points at the
    // holder even though the fields are cleared afterwards.
    this.target = null;

    // Nulling each view field keeps the holder from holding the row's views after unbinding.
    target.iv_photo_top_photo = null;
    target.iv_action_user_top_photo = null;
    target.tv_username_top_photo = null;
    target.tv_fullname_top_photo = null;
    target.tv_tag_top_photo = null;
    target.tv_fame_top_photo = null;
    target.tv_views_top_photo = null;
    target.iv_vote_top_photo = null;
  }
}
