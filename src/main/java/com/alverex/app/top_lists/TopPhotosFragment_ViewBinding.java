/*
 * Links TopPhotosFragment's RecyclerView field to the view with id rv_frag_top_photos and clears
 * that field again on unbind.
 */
package com.alverex.app.top_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class TopPhotosFragment_ViewBinding implements Unbinder
{
  private TopPhotosFragment target;

  @UiThread
  public TopPhotosFragment_ViewBinding(TopPhotosFragment target, View source)
  {
    this.target = target;

    // Throws if the layout has no such view or if the view is not a RecyclerView.
    target.rv_frag_top_photos = Utils.findRequiredViewAsType(source, R.id.rv_frag_top_photos, "field 'rv_frag_top_photos'",
        RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    TopPhotosFragment target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_frag_top_photos = null;
  }
}
