package com.alverex.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's views from the decor view by default and clears them on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.im_act_login_1 = Utils.findRequiredViewAsType(source, R.id.im_act_login_1, "field 'im_act_login_1'", ImageView.class);
    target.im_act_login_2 = Utils.findRequiredViewAsType(source, R.id.im_act_login_2, "field 'im_act_login_2'", ImageView.class);
    target.srl_act_login = Utils.findRequiredViewAsType(source, R.id.srl_act_login, "field 'srl_act_login'", SwipeRefreshLayout.class);
    target.tl_act_login = Utils.findRequiredViewAsType(source, R.id.tl_act_login, "field 'tl_act_login'", TabLayout.class);
    target.vp_act_login = Utils.findRequiredViewAsType(source, R.id.vp_act_login, "field 'vp_act_login'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since the target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_act_login_1 = null;
    target.im_act_login_2 = null;
    target.srl_act_login = null;
    target.tl_act_login = null;
    target.vp_act_login = null;
  }
}
