/*
 * Plain stand-in for Fabric (io.fabric.sdk.android), a crash reporting service that cannot be had;
 * it does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Does nothing here, whereas Fabric's with starts the given kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
