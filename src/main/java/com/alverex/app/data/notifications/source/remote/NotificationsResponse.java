/*
 * Parsed page of notifications: results holds the items and after holds the cursor for the next
 * page, which NotificationsRemoteDataSource passes on. That class does not read success.
 */
package com.alverex.app.data.notifications.source.remote;

import com.alverex.app.data.notifications.Notification;

import java.util.List;

public class NotificationsResponse {

    public String status;

    public Response response;

    public class Response {

        public boolean success;
        public String after;
        public List<Notification> results;
    }
}
