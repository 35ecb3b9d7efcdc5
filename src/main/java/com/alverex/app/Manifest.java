/*
 * Holds the app's custom permission name as a string constant.
 */
package com.alverex.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.alverex.app.permission.C2D_MESSAGE";
    }
}
