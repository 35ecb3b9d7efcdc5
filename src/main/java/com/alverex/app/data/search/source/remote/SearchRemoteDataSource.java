/*
 * Fetches one page of search results from the server through Retrofit and reports back
 * asynchronously. Each call builds a client from UtilsApi using the stored context and sends the
 * query, cursor, limit, locale and authorization. The reply is mapped onto the caller's callback:
 * parsed results plus the cursor on success, and a parsed or generic error message otherwise.
 */
package com.alverex.app.data.search.source.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alverex.app.R;
import com.alverex.app.api.GeneralApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.search.source.SearchDataSource;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchRemoteDataSource implements SearchDataSource {
    @Nullable
    private static SearchRemoteDataSource INSTANCE;
    private final Context mContext;
    /**
     * The context is kept for the whole singleton lifetime; it is used to build clients,
     * authorization values and error strings.
     */
    private SearchRemoteDataSource(@NonNull Context context){
        this.mContext = context;
    }

    public static SearchRemoteDataSource getInstance(@NonNull Context context){
        if(INSTANCE == null)
            INSTANCE = new SearchRemoteDataSource(context);
        return INSTANCE;
    }

    @Override
    public void getSearchItems(String query, String next, int limit, @NonNull final LoadSearchItemsCallback callback) {
        Retrofit retrofit = UtilsApi.getClient(mContext);

        GeneralApi client = retrofit.create(GeneralApi.class);
        Call<SearchResponse> call = client.getSearch(query, next, limit, UtilsApi.getLocale(), UtilsApi.getAuthorization(mContext));
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // All three checks guard the chained dereferences below; an HTTP error, an empty
                // body or a missing response object each become a server error.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    callback.onSearchItemsLoaded(response.body().response.getResults(), response.body().response.after);
                } else {
                    String error = UtilsApi.parseError(mContext, response);
                    callback.onServerError(error);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Network or conversion failures discard the throwable and report one fixed
                // localized message.
                callback.onServerError(mContext.getString(R.string.Server_data_error));
            }
        });
    }

    @Override
    public void saveSearchItems(String query, List<Object> items) {

    }
}
