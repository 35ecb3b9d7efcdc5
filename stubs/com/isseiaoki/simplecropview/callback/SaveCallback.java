/*
 * Stand-in for SimpleCropView's SaveCallback (com.isseiaoki.simplecropview.callback), a library that
 * cannot be had: CropImageView.startCrop calls it once the cropped image is written.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
