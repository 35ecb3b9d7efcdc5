/*
 * Holds a contest search reply: a status string and a nested page of contests with its after value
 * and success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.Contest;

import java.util.List;

public class ContestsSearchResponse {

    public String status;
    public Response response;

    public class Response {
        public List<Contest> results;
        public String after;
        public boolean success;
    }

}
