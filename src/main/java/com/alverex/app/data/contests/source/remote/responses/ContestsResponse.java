/*
 * Holds a server reply with a status string and a nested list of contests plus a success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.Contest;

import java.util.List;

public class ContestsResponse {

    public String status;
    public Response response;

    public class Response {
        public List<Contest> results;
        public boolean success;
    }
}
