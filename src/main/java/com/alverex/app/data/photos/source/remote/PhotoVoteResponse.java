/*
 * Body of a vote or unvote; only success is read, and the counts stay strings.
 */
package com.alverex.app.data.photos.source.remote;

public class PhotoVoteResponse {
    public Response response;
    public String status;

    public class Response {
        public boolean success;
        public String countVotes;
        public String views;
    }
}
