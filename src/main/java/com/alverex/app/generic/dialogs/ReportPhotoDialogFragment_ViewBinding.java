/*
 * Binds the report text field of ReportPhotoDialogFragment from the given view and nulls it on
 * unbind; the lookup throws if the id is absent from the layout or its view is not an
 * AppCompatEditText.
 */
package com.alverex.app.generic.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class ReportPhotoDialogFragment_ViewBinding implements Unbinder {
  private ReportPhotoDialogFragment target;

  @UiThread
  public ReportPhotoDialogFragment_ViewBinding(ReportPhotoDialogFragment target, View source) {
    this.target = target;

    target.acet_dlg_report_photo = Utils.findRequiredViewAsType(source, R.id.acet_dlg_report_photo, "field 'acet_dlg_report_photo'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportPhotoDialogFragment target = this.target;
    // Unbinding twice throws here, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acet_dlg_report_photo = null;
  }
}
