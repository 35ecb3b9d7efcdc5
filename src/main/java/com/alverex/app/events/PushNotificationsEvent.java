/*
 * Broadcasts a push-notification signal through a lazily created single instance. register and
 * unregister edit a static listener set, and post calls onPushNotificationsEvent on every member
 * of that set.
 */
package com.alverex.app.events;

import java.util.HashSet;
import java.util.Set;

public class PushNotificationsEvent {
    /**
     * Kept static, so listeners stay registered regardless of the instance. Being a HashSet,
     * duplicate registrations collapse to one entry and notification order is unspecified.
     */
    private static Set<OnPushNotificationsEvent> onPushNotificationsListeners = new HashSet<>();
    private static PushNotificationsEvent INSTANCE = null;

    private PushNotificationsEvent() {
        // Exists only to defeat instantiation.
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PushNotificationsEvent getInstance() {
        if (INSTANCE == null)
            INSTANCE = new PushNotificationsEvent();

        return INSTANCE;
    }

    public void register(OnPushNotificationsEvent onPushNotificationsListener) {
        onPushNotificationsListeners.add(onPushNotificationsListener);
    }

    public void unregister(OnPushNotificationsEvent onPushNotificationsListener) {
        onPushNotificationsListeners.remove(onPushNotificationsListener);
    }

    public void post() {
        for (OnPushNotificationsEvent onPushNotificationsEvent : onPushNotificationsListeners) {
            onPushNotificationsEvent.onPushNotificationsEvent();
        }
    }

    public interface OnPushNotificationsEvent {
        public void onPushNotificationsEvent();
    }
}
