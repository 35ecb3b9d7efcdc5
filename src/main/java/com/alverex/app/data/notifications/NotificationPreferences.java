/*
 * Push and email notification switches plus an id, as loaded and posted through the preferences
 * calls.
 */
package com.alverex.app.data.notifications;

public class NotificationPreferences {
    public int id;
    public boolean receive_push;
    public boolean receive_email;
}
