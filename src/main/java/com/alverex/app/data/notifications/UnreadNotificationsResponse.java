/*
 * Parsed reply carrying an unread notification count and a success flag inside a nested Response.
 */
package com.alverex.app.data.notifications;

public class UnreadNotificationsResponse {
    public String status;
    public Response response;

    public class Response{
        public boolean success;
        public int count;
    }
}
