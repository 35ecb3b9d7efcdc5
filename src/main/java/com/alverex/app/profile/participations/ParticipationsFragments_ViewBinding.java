/*
 * Looks up the fragment's three bound views in the inflated layout and assigns them to its fields,
 * throwing if any view is missing or has another type; unbind clears those fields again.
 */
package com.alverex.app.profile.participations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ParticipationsFragments_ViewBinding implements Unbinder {
  private ParticipationsFragments target;

  @UiThread
  public ParticipationsFragments_ViewBinding(ParticipationsFragments target, View source) {
    this.target = target;

    target.profile_participations_refresh = Utils.findRequiredViewAsType(source, R.id.profile_participations_refresh, "field 'profile_participations_refresh'", SwipeRefreshLayout.class);
    target.profile_participations_no_data = Utils.findRequiredViewAsType(source, R.id.profile_participations_no_data, "field 'profile_participations_no_data'", TextView.class);
    target.profile_participations_list = Utils.findRequiredViewAsType(source, R.id.profile_participations_list, "field 'profile_participations_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipationsFragments target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping references to the old view hierarchy.
    target.profile_participations_refresh = null;
    target.profile_participations_no_data = null;
    target.profile_participations_list = null;
  }
}
