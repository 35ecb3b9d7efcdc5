/*
 * Caches search results per query as JSON in a private SharedPreferences file, keyed by a fixed
 * prefix plus the query text. Saves serialise the list with Gson and apply the write
 * asynchronously; loads parse it back and report a missing or empty entry as no data.
 */
package com.alverex.app.data.search.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.search.source.SearchDataSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SearchLocalDataSource implements SearchDataSource {

    private SharedPreferences prefs;
    private static String SearchPrefsKey = "SearchPrefsKey";

    @Nullable
    private static SearchLocalDataSource INSTANCE;

    private SearchLocalDataSource(@NonNull Context context) {
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    public static SearchLocalDataSource getInstance(@NonNull Context context){
        if(INSTANCE == null)
            INSTANCE = new SearchLocalDataSource(context);
        return INSTANCE;
    }

    @Override
    public void getSearchItems(String query, String next,int limit, @NonNull LoadSearchItemsCallback callback) {
        // A query that was never saved yields null json, which Gson turns into a null list.
        String json = prefs.getString(SearchPrefsKey + query, null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<Object>>() {}.getType();
        // Element types are erased to Object, so Gson rebuilds items as generic maps, lists and
        // primitives rather than the original model classes.
        List<Object> itemsList = gson.fromJson(json, type);
        if (itemsList == null || itemsList.isEmpty())
            callback.onDataNotAvailable();
        else
            callback.onSearchItemsLoaded(itemsList, null);
    }

    @Override
    public void saveSearchItems(String query, List<Object> items) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        prefsEditor.putString(SearchPrefsKey + query, gson.toJson(items)).apply();
    }
}
