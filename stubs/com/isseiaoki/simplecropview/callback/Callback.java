/*
 * Stand-in for SimpleCropView's Callback (com.isseiaoki.simplecropview.callback), a library that
 * cannot be had; shared by the callbacks of the small working CropImageView.
 */
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError();
}
