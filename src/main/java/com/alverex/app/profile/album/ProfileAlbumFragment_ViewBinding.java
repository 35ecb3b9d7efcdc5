/*
 * Connects the album fragment's three bound fields to the views with matching ids in the inflated
 * layout. The constructor fills the fields at bind time, and unbind later sets them back to null.
 * unbind works once, and a second call throws IllegalStateException.
 */
package com.alverex.app.profile.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ProfileAlbumFragment_ViewBinding implements Unbinder {
  private ProfileAlbumFragment target;

  @UiThread
  public ProfileAlbumFragment_ViewBinding(ProfileAlbumFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or
    // holds a view of another type.
    target.profile_album_refresh = Utils.findRequiredViewAsType(source, R.id.profile_album_refresh, "field 'profile_album_refresh'", SwipeRefreshLayout.class);
    target.profile_album_no_data = Utils.findRequiredViewAsType(source, R.id.profile_album_no_data, "field 'profile_album_no_data'", TextView.class);
    target.profile_album_list = Utils.findRequiredViewAsType(source, R.id.profile_album_list, "field 'profile_album_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above instead of touching
    // the fragment again.
    this.target = null;

    target.profile_album_refresh = null;
    target.profile_album_no_data = null;
    target.profile_album_list = null;
  }
}
