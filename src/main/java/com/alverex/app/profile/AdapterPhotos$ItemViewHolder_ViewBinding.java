/*
 * Links the single image view of an AdapterPhotos.ItemViewHolder. The constructor finds it by id
 * and throws if it is absent or is not an ImageView. unbind sets the field back to null, and a
 * second unbind throws because the first call cleared target.
 */
package com.alverex.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class AdapterPhotos$ItemViewHolder_ViewBinding implements Unbinder {
  private AdapterPhotos.ItemViewHolder target;

  @UiThread
  public AdapterPhotos$ItemViewHolder_ViewBinding(AdapterPhotos.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_item_photo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv_item_photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPhotos.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_photo = null;
  }
}
