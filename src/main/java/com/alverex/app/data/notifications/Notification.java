/*
 * Gson-mapped notification record with its flags, payload and timestamp strings; getType exposes
 * only notification_type_canonical.
 */
package com.alverex.app.data.notifications;

public class Notification {

    public String id;
    public int user_id;
    public int foreign_key;
    public int action_user_id;

    public boolean is_read;
    public boolean is_push;
    public boolean is_email;
    public boolean is_web;
    public boolean is_active;

    public NotificationData data;

    // when viewed and at
    public String viewed_at;
    public String updated_at;
    public String created_at;

    private NotificationType table;
    private NotificationType notification_type_canonical;

    public String time_stamp;

    /**
     * The private table field is not consulted; when the canonical type is null, for example
     * because it is absent from the JSON, other is returned.
     */
    public NotificationType getType() {
        if (notification_type_canonical != null)
            return notification_type_canonical;
        else
            return NotificationType.other;
    }
}
