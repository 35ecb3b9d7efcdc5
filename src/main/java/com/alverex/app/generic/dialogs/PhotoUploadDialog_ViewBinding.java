/*
 * Fills the six @BindView fields of PhotoUploadDialog from a view tree and clears them again on
 * unbind. ButterKnife.bind(this, dialog) in PhotoUploadDialog reaches this constructor with the
 * dialog's content, so the fields are usable from that call on. After unbind they are null, and
 * any listener still touching them would fail.
 */
package com.alverex.app.generic.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.isseiaoki.simplecropview.CropImageView;

public class PhotoUploadDialog_ViewBinding implements Unbinder {
  private PhotoUploadDialog target;

  @UiThread
  public PhotoUploadDialog_ViewBinding(PhotoUploadDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view is not of the given type, so the layout and the fields must agree.
    target.tv_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.tv_dlg_photo_upload, "field 'tv_dlg_photo_upload'", TextView.class);
    target.srl_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.srl_dlg_photo_upload, "field 'srl_dlg_photo_upload'", SwipeRefreshLayout.class);
    target.actv_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.actv_dlg_photo_upload, "field 'actv_dlg_photo_upload'", AppCompatTextView.class);
    target.acet_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.acet_dlg_photo_upload, "field 'acet_dlg_photo_upload'", AppCompatEditText.class);
    target.civ_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.civ_dlg_photo_upload, "field 'civ_dlg_photo_upload'", CropImageView.class);
    target.acb_dlg_photo_upload = Utils.findRequiredViewAsType(source, R.id.acb_dlg_photo_upload, "field 'acb_dlg_photo_upload'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUploadDialog target = this.target;
    // The target reference is cleared before the fields, so a second unbind is caught here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dlg_photo_upload = null;
    target.srl_dlg_photo_upload = null;
    target.actv_dlg_photo_upload = null;
    target.acet_dlg_photo_upload = null;
    target.civ_dlg_photo_upload = null;
    target.acb_dlg_photo_upload = null;
  }
}
