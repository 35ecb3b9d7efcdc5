/*
 * Binds the four views of the photo selection screen into SelectPhotoActivity's fields, searching
 * either an explicit root view or, by default, the activity window's decor view, and nulls them
 * again on unbind. unbind may run only once, because a second call finds the held activity already
 * cleared and throws.
 */
package com.alverex.app.contests.select_photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class SelectPhotoActivity_ViewBinding implements Unbinder {
  private SelectPhotoActivity target;

  @UiThread
  public SelectPhotoActivity_ViewBinding(SelectPhotoActivity target) {
    // The decor view is the top of the window's view tree, so this constructor must run after
    // setContentView for the lookups to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhotoActivity_ViewBinding(SelectPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.act_select_photo_toolbar = Utils.findRequiredViewAsType(source, R.id.act_select_photo_toolbar, "field 'act_select_photo_toolbar'", Toolbar.class);
    target.act_select_photo_refresh = Utils.findRequiredViewAsType(source, R.id.act_select_photo_refresh, "field 'act_select_photo_refresh'", SwipeRefreshLayout.class);
    target.act_select_photo_no_data = Utils.findRequiredViewAsType(source, R.id.act_select_photo_no_data, "field 'act_select_photo_no_data'", TextView.class);
    target.act_select_photo_list = Utils.findRequiredViewAsType(source, R.id.act_select_photo_list, "field 'act_select_photo_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_select_photo_toolbar = null;
    target.act_select_photo_refresh = null;
    target.act_select_photo_no_data = null;
    target.act_select_photo_list = null;
  }
}
