/*
 * Combines a remote search API and a local cache behind one singleton. A first-page load (next is
 * null) also queries the local source, but only its no-data outcome reaches the caller; the remote
 * request follows in every case. Remote pages build up in mSearchItems: a first page replaces it,
 * later pages append to it, and the whole accumulated list is handed back each time. Saves go to
 * both sources.
 */
package com.alverex.app.data.search.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SearchRepository implements SearchDataSource {

    /**
     * Results accumulated across pages; this same list instance is passed to callers, so a kept
     * reference sees later page changes.
     */
    private List<Object> mSearchItems = new ArrayList<>();
    @Nullable
    private static SearchRepository INSTANCE = null;
    private final @NonNull
    SearchDataSource mSearchRemoteDataSource;
    private final @NonNull
    SearchDataSource mSearchLocalDataSource;

    private SearchRepository(@NonNull SearchDataSource searchRemoteDataSource, @NonNull SearchDataSource searchLocalDataSource){
        this.mSearchRemoteDataSource = Preconditions.checkNotNull(searchRemoteDataSource);
        this.mSearchLocalDataSource = Preconditions.checkNotNull(searchLocalDataSource);
    }

    /**
     * Sources passed on later calls are ignored once the instance exists.
     */
    public static SearchRepository getInstance(@NonNull SearchDataSource searchRemoteDataSource,
                                               @NonNull SearchDataSource searchLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SearchRepository(searchRemoteDataSource, searchLocalDataSource);
        }
        return INSTANCE;
    }


    @Override
    public void getSearchItems(String query, final String next, final int limit, @NonNull final LoadSearchItemsCallback callback){
        Preconditions.checkNotNull(query);
        Preconditions.checkNotNull(callback);
        // Only first-page loads consult the cache. Its loaded and error callbacks are empty, so
        // cached items are never delivered, while a miss is forwarded, so the caller may receive
        // onDataNotAvailable and then the remote result as well.
        if(next == null) {
            mSearchLocalDataSource.getSearchItems(query, next, limit, new LoadSearchItemsCallback() {
                @Override
                public void onSearchItemsLoaded(List<Object> searchItems, String after) {

                }

                @Override
                public void onServerError(String error) {

                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                }
            });
        }
        getSearchFromRemoteDataSource(query, next, limit, callback);
    }

    @Override
    public void saveSearchItems(String query, List<Object> items) {
        Preconditions.checkNotNull(query);
        Preconditions.checkNotNull(items);
        mSearchRemoteDataSource.saveSearchItems(query, items);
        mSearchLocalDataSource.saveSearchItems(query, items);
    }

    private void getSearchFromRemoteDataSource(final String query, final String next, final int limit, @NonNull final LoadSearchItemsCallback callback)
    {
        mSearchRemoteDataSource.getSearchItems(query, next, limit, new LoadSearchItemsCallback() {
            @Override
            public void onSearchItemsLoaded(List<Object> searchItems, String after) {
                // Example: a first page of 10 items makes the list 10 long; a next page of 10 then
                // drops one item and appends, giving 19.
                if(next == null) {
                    mSearchItems.clear();
                    mSearchItems.addAll(searchItems);
                }
                else {
                    // Drop the trailing item before appending the next page
                    mSearchItems.remove(mSearchItems.size()-1);
                    mSearchItems.addAll(searchItems);
                }
                callback.onSearchItemsLoaded(mSearchItems, after);
            }

            @Override
            public void onServerError(String error) {
                // Errors and no-data outcomes pass straight through without touching mSearchItems.
                callback.onServerError(error);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
}
