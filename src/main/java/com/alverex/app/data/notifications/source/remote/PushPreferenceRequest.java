/*
 * Request body for changing a single push setting: a one-entry map from the canonical name to its
 * enabled flag, plus the locale from UtilsApi read at construction time.
 */
package com.alverex.app.data.notifications.source.remote;

import com.alverex.app.api.UtilsApi;

import java.util.HashMap;
import java.util.Map;

public class PushPreferenceRequest {

    private Map<String, Boolean> preferences;
    private String mobile_locale;

    private PushPreferenceRequest() {}

    public PushPreferenceRequest(String canonical, boolean isEnable) {

        if (preferences == null) {
            preferences = new HashMap<>();
        }
        preferences.put(canonical, isEnable);
        mobile_locale = UtilsApi.getLocale();
    }
}
