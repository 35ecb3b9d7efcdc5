/*
 * Stand-in for SimpleCropView's CropCallback (com.isseiaoki.simplecropview.callback), a library that
 * cannot be had: CropImageView.startCrop calls it with the cropped image.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
