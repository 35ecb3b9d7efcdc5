/*
 * Declares one Retrofit search call that sends the query text with after and limit paging, the
 * locale and the Authorization header, and returns a SearchResponse.
 */
package com.alverex.app.api;

import com.alverex.app.data.search.source.remote.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GeneralApi {

    @GET("mobile/search/new")
    Call<SearchResponse> getSearch(@Query("query") String query,
                                   @Query("after") String after,
                                   @Query("limit") int limit,
                                   @Query("mobile_locale") String mobileLocale,
                                   @Header("Authorization") String authorization);
}
