/*
 * Request body for changing notification preferences: a map with the keys "receivePush" and
 * "receiveEmail" holding the caller's two flags, plus the locale from UtilsApi read at
 * construction time.
 */
package com.alverex.app.data.notifications.source.remote;

import com.alverex.app.api.UtilsApi;

import java.util.HashMap;
import java.util.Map;

public class NotificationPreferencesRequest {

    private String mobile_locale;
    private Map<String, Boolean> userNotificationPreference;

    private NotificationPreferencesRequest() {}

    public NotificationPreferencesRequest(boolean receivePush, boolean receiveEmail) {

        if (userNotificationPreference == null) {
            userNotificationPreference = new HashMap<>();
        }

        userNotificationPreference.put("receivePush", receivePush);
        userNotificationPreference.put("receiveEmail", receiveEmail);

        mobile_locale = UtilsApi.getLocale();
    }
}
