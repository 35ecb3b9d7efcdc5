/*
 * Plain stand-in for CrashlyticsCore (com.crashlytics.android.core), a crash reporting service that
 * cannot be had; it does nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        /**
         * The argument is ignored here, while in Crashlytics disabled(true) turns reporting off.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
