/*
 * One push category, named by canonicalName, with a display label and its current on/off state.
 */
package com.alverex.app.data.notifications;

public class PushPreference {
    public String canonicalName;
    public String label;
    public boolean pushEnabled;
}
