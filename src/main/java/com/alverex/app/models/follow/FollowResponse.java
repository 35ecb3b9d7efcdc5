/*
 * Follow reply: a status plus an inner Response that holds only a success flag.
 */
package com.alverex.app.models.follow;

public class FollowResponse {
    public String status;
    public Response response;

    public FollowResponse() {}
    public class Response {
        public boolean success;

        public Response() {}
    }
}
