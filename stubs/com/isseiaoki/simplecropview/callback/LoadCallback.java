/*
 * Stand-in for SimpleCropView's LoadCallback (com.isseiaoki.simplecropview.callback), a library that
 * cannot be had: CropImageView.startLoad calls it once the image is shown.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
