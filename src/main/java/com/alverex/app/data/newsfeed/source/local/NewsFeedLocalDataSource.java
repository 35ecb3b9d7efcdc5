/*
 * Stores the news feed as a single JSON string in a private SharedPreferences file, using Gson to
 * write it on save and to read it back on load. getInstance creates one shared instance from the
 * first Context it receives, and later calls return that instance unchanged. getNewsFeed ignores
 * its paging arguments and returns the whole stored list with no cursor. The vote methods do
 * nothing here.
 */
package com.alverex.app.data.newsfeed.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.data.newsfeed.NewFeed;
import com.alverex.app.data.newsfeed.source.NewsFeedDataSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NewsFeedLocalDataSource implements NewsFeedDataSource {

    @Nullable
    private static NewsFeedLocalDataSource INSTANCE;

    /**
     * The whole feed lives under this one key, so each save replaces the previous list entirely.
     */
    private static String NewsFeedPrefsKey = "NewsFeedPrefsKey";
    private SharedPreferences prefs;


    public static NewsFeedLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NewsFeedLocalDataSource(context);
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private NewsFeedLocalDataSource(@NonNull Context context) {
        prefs = context.getSharedPreferences("ServerSharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Note: {@link NewsFeedDataSource.LoadNewsFeedCallback#onDataNotAvailable()} is fired if no cached news feed
     * is stored.
     */
    @Override
    public void getNewsFeed(String after, int first, @NonNull LoadNewsFeedCallback callback) {
        Gson gson = new Gson();
        String json = prefs.getString(NewsFeedPrefsKey, null);
        // The anonymous TypeToken subclass keeps the generic List<NewFeed> type, which a plain
        // class literal would lose, so Gson builds NewFeed elements.
        Type type = new TypeToken<List<NewFeed>>(){}.getType();
        // With nothing stored, json is null and Gson returns null; a stored empty array gives an
        // empty list, and both cases end in onDataNotAvailable.
        List<NewFeed> newsFeed = gson.fromJson(json, type);
        if (newsFeed == null || newsFeed.isEmpty()){
            callback.onDataNotAvailable();
        } else {
            // The cursor is null because the cache keeps no paging position.
            callback.onNewsFeedLoaded(newsFeed, null);
        }
    }


    @Override
    public void saveNewsFeed(@NonNull List<NewFeed> newsFeed) {
        Gson gson = new Gson();
        String json = gson.toJson(newsFeed);
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so the next getNewsFeed already sees the new list.
        prefs.edit().putString(NewsFeedPrefsKey, json).apply();
    }

    @Override
    public void postVoteNewFeed(@NonNull Integer id, @NonNull VoteNewFeedCallback callback) {
        //Not required
    }

    @Override
    public void postUnVoteNewFeed(@NonNull Integer id, @NonNull VoteNewFeedCallback callback) {
        //Not required
    }
}
