/*
 * Gson target for the news-feed reply: a status string plus a nested Response holding the success
 * flag, the next-page cursor and the results.
 */
package com.alverex.app.data.newsfeed.source.remote;

import com.alverex.app.data.newsfeed.NewFeed;

import java.util.List;

public class NewsFeedResponse {

    public String status;
    public Response response;

    public class Response{
        public boolean success;
        public String after;
        public List<NewFeed> results;
    }

}
