/*
 * Broadcasts a logout signal through one shared instance. Listeners register in a static set, and
 * post calls each registered listener's onLogoutEvent.
 */
package com.alverex.app.events;

import java.util.HashSet;
import java.util.Set;

public class EventLogout {
    /**
     * Static, so registrations outlive the instance. As a HashSet, it notifies a listener
     * registered twice only once, in no fixed order.
     */
    private static Set<OnLogoutListener> onLogoutListeners = new HashSet<>();
    private static EventLogout INSTANCE = null;

    private EventLogout() {
        // Exists only to defeat instantiation.
    }

    public static EventLogout getInstance() {
        if (INSTANCE == null)
            INSTANCE = new EventLogout();

        return INSTANCE;
    }

    public void register(OnLogoutListener onLogoutListener) {
        onLogoutListeners.add(onLogoutListener);
    }

    public void unregister(OnLogoutListener onLogoutListener) {
        onLogoutListeners.remove(onLogoutListener);
    }

    public void post() {
        for (OnLogoutListener onLogoutEvent : onLogoutListeners) {
            onLogoutEvent.onLogoutEvent();
        }
    }

    interface OnLogoutListener {
        public void onLogoutEvent();
    }
}
