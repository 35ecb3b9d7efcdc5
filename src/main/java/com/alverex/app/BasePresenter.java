/*
 * Minimal presenter contract with a single start hook for implementers.
 */
package com.alverex.app;

public interface BasePresenter {

    void start();

}
