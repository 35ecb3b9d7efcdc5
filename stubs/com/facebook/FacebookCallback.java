/*
 * Plain stand-in for FacebookCallback (com.facebook), of a sign-in service that cannot be had.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
