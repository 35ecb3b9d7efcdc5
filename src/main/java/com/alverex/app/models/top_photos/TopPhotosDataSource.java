/*
 * Caches the last list of top photos as JSON in the ServerSharedPrefs preferences file under the
 * TopPhotosStorage key. getInstance lazily creates one shared instance; save overwrites the stored
 * list, and load reads it back as a new list.
 */
package com.alverex.app.models.top_photos;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alverex.app.data.photos.Photo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TopPhotosDataSource {
    /**
     * Created on the first getInstance call; only that call's context is used to open the
     * preferences.
     */
    private static TopPhotosDataSource INSTANCE;

    private SharedPreferences prefs;
    private static String TopPhotosStorage = "TopPhotosStorage";

    private TopPhotosDataSource(@NonNull Context context) {
        // Opens the same file that TopUsersDataSource uses; the separate keys keep the two lists
        // apart.
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    public static TopPhotosDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TopPhotosDataSource(context);
        }

        return INSTANCE;
    }

    public void save(@NonNull ArrayList<Photo> topPhotos) {
        // Overwrites any earlier list; apply updates memory at once and writes to disk in the
        // background.
        prefs.edit().putString(TopPhotosStorage, new Gson().toJson(topPhotos)).apply();
    }

    public ArrayList<Photo> load() {
        // Returns null before any save, since getString yields null and Gson turns null input into
        // null; otherwise each call builds new Photo objects.
        return new Gson().fromJson(prefs.getString(TopPhotosStorage, null), new TypeToken<ArrayList<Photo>>(){}.getType());
    }
}
