/*
 * Holds the after value, page limit, locale and a map of search parameters for a contest lookup
 * request.
 */
package com.alverex.app.data.contests.source.remote.requests;

import java.util.Map;

public class FindContestsRequest {

    public String after;
    public int limit;
    public String mobile_locale;

    public Map<String, Object> params;

}
