/*
 * Plain stand-in for Crashlytics (com.crashlytics.android), a crash reporting service that cannot
 * be had; it does nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static class Builder {

        /**
         * The core is not kept, unlike in Crashlytics.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
