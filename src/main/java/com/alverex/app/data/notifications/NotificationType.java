/*
 * Notification kinds matched by constant name; other is what Notification.getType returns when no
 * type is set.
 */
package com.alverex.app.data.notifications;

public enum  NotificationType {
        photo_vote,
        user_follow,
        contest_ended,
        contest_entry,
        contest_winner_prize,
        contest_photo_vote,
        other
}
