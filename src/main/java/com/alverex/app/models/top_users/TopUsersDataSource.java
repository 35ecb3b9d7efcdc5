/*
 * Caches the last list of top users as JSON in the ServerSharedPrefs preferences file under the
 * TopUsersStorage key. getInstance lazily creates one shared instance; save overwrites the stored
 * list, and load reads it back as a new list.
 */
package com.alverex.app.models.top_users;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alverex.app.data.users.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TopUsersDataSource {
    /**
     * Created on the first getInstance call; only that call's context is used to open the
     * preferences.
     */
    private static TopUsersDataSource INSTANCE;

    private SharedPreferences prefs;
    private static String TopUsersStorage = "TopUsersStorage";

    private TopUsersDataSource(@NonNull Context context) {
        // Opens the same file that TopPhotosDataSource uses; the separate keys keep the two lists
        // apart.
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    public static TopUsersDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TopUsersDataSource(context);
        }

        return INSTANCE;
    }

    public void save(@NonNull ArrayList<User> topUsers) {
        // Overwrites any earlier list; apply updates memory at once and writes to disk in the
        // background.
        prefs.edit().putString(TopUsersStorage, new Gson().toJson(topUsers)).apply();
    }

    public ArrayList<User> load() {
        // Returns null before any save, since getString yields null and Gson turns null input into
        // null; otherwise each call builds new User objects.
        return new Gson().fromJson(prefs.getString(TopUsersStorage, null), new TypeToken<ArrayList<User>>(){}.getType());
    }
}
