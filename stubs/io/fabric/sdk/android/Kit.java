/*
 * Plain stand-in for Fabric's Kit (io.fabric.sdk.android), a crash reporting service that cannot be
 * had; it does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
