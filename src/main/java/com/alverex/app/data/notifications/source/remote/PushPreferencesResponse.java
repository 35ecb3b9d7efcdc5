/*
 * Wrapper whose nested result list of PushPreference is passed by getPushPreferences to
 * onPushPreferencesLoaded.
 */
package com.alverex.app.data.notifications.source.remote;

import com.alverex.app.data.notifications.PushPreference;

import java.util.List;

public class PushPreferencesResponse {

    public String status;

    public Response response;

    class Response {

        public List<PushPreference> result;
    }
}
