/*
 * Binds and clears the four @BindView fields of SelectedPhotoActivity in the form Butter Knife
 * uses for ButterKnife.bind. The constructors look each view up by id in the given root and assign
 * it to the activity's field. unbind nulls those fields and may be called only once.
 */
package com.alverex.app.contests.selected_photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SelectedPhotoActivity_ViewBinding implements Unbinder {
  private SelectedPhotoActivity target;

  @UiThread
  public SelectedPhotoActivity_ViewBinding(SelectedPhotoActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedPhotoActivity_ViewBinding(SelectedPhotoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the stated type, so layout changes must keep these ids and types.
    target.act_selected_photo_toolbar = Utils.findRequiredViewAsType(source, R.id.act_selected_photo_toolbar, "field 'act_selected_photo_toolbar'", Toolbar.class);
    target.iv_selected_photo = Utils.findRequiredViewAsType(source, R.id.iv_selected_photo, "field 'iv_selected_photo'", ImageView.class);
    target.tv_selected_photo_terms = Utils.findRequiredViewAsType(source, R.id.tv_selected_photo_terms, "field 'tv_selected_photo_terms'", TextView.class);
    target.acb_selected_photo_done = Utils.findRequiredViewAsType(source, R.id.acb_selected_photo_done, "field 'acb_selected_photo_done'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedPhotoActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_selected_photo_toolbar = null;
    target.iv_selected_photo = null;
    target.tv_selected_photo_terms = null;
    target.acb_selected_photo_done = null;
  }
}
