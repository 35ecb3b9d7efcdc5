/*
 * Notification payload parsed from JSON. The three private text fields are read through getters
 * that turn null into an empty string, so callers can display them without null checks.
 */
package com.alverex.app.data.notifications;

public class NotificationData {

    public String cdn;
    public String filename;
    public String link;
    public String userAvatar;

    public int contestId;
    public int photoId;

    public String msg;

    public boolean read;
    public NotificationObject object;


    private String description;
    private String timeAgo;
    private String preview;

    public String getDescription() {
        return description != null ? description : "";
    }
    public String getPreview() {
        return preview != null ? preview : "";
    }
    public String getTimeAgo() {
        return timeAgo != null ? timeAgo : "";
    }
}
