/*
 * Callback-based contract that the repository, the local cache and the remote API all implement
 * for paged search loads and saves.
 */
package com.alverex.app.data.search.source;

import android.support.annotation.NonNull;

import java.util.List;

public interface SearchDataSource {

    interface LoadSearchItemsCallback {
        /**
         * after carries the remote paging cursor; the local source always passes null here.
         */
        void onSearchItemsLoaded(List<Object> searchItems, String after);

        void onServerError(String error);

        void onDataNotAvailable();
    }
    void getSearchItems(String query, String next, int limit, @NonNull LoadSearchItemsCallback callback);
    void saveSearchItems(String query, List<Object> items);
}
