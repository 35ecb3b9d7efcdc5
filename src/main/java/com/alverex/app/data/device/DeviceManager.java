/*
 * Stores one device id string in the app's private "ServerSharedPrefs" preferences. Every caller
 * goes through a single, lazily created instance that they all share. Saving overwrites any
 * earlier value.
 */
package com.alverex.app.data.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.MyApplication;

public class DeviceManager {

    private SharedPreferences prefs;

    @Nullable
    private static DeviceManager INSTANCE = null;

    private static String DeviceIdPrefsKey = "DeviceIdPrefsKey";

    /**
     * Creates the instance on the first call, reading preferences through the application context;
     * later calls return that same object.
     */
    public static DeviceManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceManager();
        }
        return INSTANCE;
    }

    private DeviceManager() {
        prefs = MyApplication.getAppContext().getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);

    }

    public void saveDeviceId(@NonNull String deviceId) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        prefs.edit().putString(DeviceIdPrefsKey, deviceId).apply();
    }

    public String getDeviceId() {
        // Returns an empty string until an id has been saved.
        return prefs.getString(DeviceIdPrefsKey, "");
    }
}
