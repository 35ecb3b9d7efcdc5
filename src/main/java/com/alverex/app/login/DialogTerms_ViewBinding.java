/*
 * Fills DialogTerms' three view fields from a source view and clears them again.
 */
package com.alverex.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class DialogTerms_ViewBinding implements Unbinder {
  private DialogTerms target;

  @UiThread
  public DialogTerms_ViewBinding(DialogTerms target, View source) {
    this.target = target;

    // Looks each view up by id and casts it to the stated type; the quoted field name is used in
    // the exception message if the view is absent or has the wrong type.
    target.tv_close_dlg_terms = Utils.findRequiredViewAsType(source, R.id.tv_close_dlg_terms, "field 'tv_close_dlg_terms'", TextView.class);
    target.srl_dlg_terms = Utils.findRequiredViewAsType(source, R.id.srl_dlg_terms, "field 'srl_dlg_terms'", SwipeRefreshLayout.class);
    target.wb_dlg_terms = Utils.findRequiredViewAsType(source, R.id.wb_dlg_terms, "field 'wb_dlg_terms'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTerms target = this.target;
    // Clearing target first makes a second unbind fail instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_close_dlg_terms = null;
    target.srl_dlg_terms = null;
    target.wb_dlg_terms = null;
  }
}
