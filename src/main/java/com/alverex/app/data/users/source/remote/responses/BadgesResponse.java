/*
 * Parsed badges reply: a top-level status string plus a nested Response that carries the success
 * flag and the list of badges, both read through plain getters.
 */
package com.alverex.app.data.users.source.remote.responses;

import com.alverex.app.data.users.Badge;

import java.util.List;

/**
 * Badges of a user with the server's success flag.
 */
public class BadgesResponse {

    public String status;
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public boolean success;
        public List<Badge> results;

        public boolean getSuccess() {
            return success;
        }

        public List<Badge> getResults() {
            return results;
        }
    }
}
