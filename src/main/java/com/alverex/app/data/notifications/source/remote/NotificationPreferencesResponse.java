/*
 * Wrapper whose nested result carries the NotificationPreferences that the remote data source
 * passes to its callback.
 */
package com.alverex.app.data.notifications.source.remote;

import com.alverex.app.data.notifications.NotificationPreferences;

public class NotificationPreferencesResponse {

    public String status;

    public Response response;

    class Response {

        public NotificationPreferences result;
    }
}
