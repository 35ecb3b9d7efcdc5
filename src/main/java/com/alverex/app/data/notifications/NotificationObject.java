/*
 * Related entities of a notification; each field stays null when the JSON does not include it.
 */
package com.alverex.app.data.notifications;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;

public class NotificationObject {
    public User user;
    public Photo photo;
    public Contest contest;
    public ContestEntry contest_entry;
}
