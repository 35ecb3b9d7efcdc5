/*
 * Connects the fragment's seven annotated view fields to the views in its inflated layout, and
 * clears them again. The constructor looks up each view by ID and assigns it with its expected
 * type. unbind drops the target and nulls the same fields, and may succeed only once per binding.
 */
package com.alverex.app.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.isseiaoki.simplecropview.CropImageView;

public class PhotoUploadFragment_ViewBinding implements Unbinder {
  private PhotoUploadFragment target;

  @UiThread
  public PhotoUploadFragment_ViewBinding(PhotoUploadFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is missing from the
    // layout or the view has another type, so a layout change shows up as soon as binding runs.
    target.acet_fr_photo_upload = Utils.findRequiredViewAsType(source, R.id.acet_fr_photo_upload, "field 'acet_fr_photo_upload'", AppCompatEditText.class);
    target.civ_fr_photo_upload = Utils.findRequiredViewAsType(source, R.id.civ_fr_photo_upload, "field 'civ_fr_photo_upload'", CropImageView.class);
    target.iv_fr_photo_upload_rotate_left = Utils.findRequiredViewAsType(source, R.id.iv_fr_photo_upload_rotate_left, "field 'iv_fr_photo_upload_rotate_left'", ImageView.class);
    target.iv_fr_photo_upload_rotate_right = Utils.findRequiredViewAsType(source, R.id.iv_fr_photo_upload_rotate_right, "field 'iv_fr_photo_upload_rotate_right'", ImageView.class);
    target.acb_fr_photo_upload = Utils.findRequiredViewAsType(source, R.id.acb_fr_photo_upload, "field 'acb_fr_photo_upload'", AppCompatButton.class);
    target.tv_camera_fr_photo_upload = Utils.findRequiredViewAsType(source, R.id.tv_camera_fr_photo_upload, "field 'tv_camera_fr_photo_upload'", TextView.class);
    target.tv_album_fr_photo_upload = Utils.findRequiredViewAsType(source, R.id.tv_album_fr_photo_upload, "field 'tv_album_fr_photo_upload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUploadFragment target = this.target;
    // The target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.acet_fr_photo_upload = null;
    target.civ_fr_photo_upload = null;
    target.iv_fr_photo_upload_rotate_left = null;
    target.iv_fr_photo_upload_rotate_right = null;
    target.acb_fr_photo_upload = null;
    target.tv_camera_fr_photo_upload = null;
    target.tv_album_fr_photo_upload = null;
  }
}
