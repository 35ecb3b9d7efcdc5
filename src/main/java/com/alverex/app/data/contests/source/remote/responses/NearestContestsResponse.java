/*
 * Holds a server reply with a status string and a nested list of nearest-contest items plus a
 * success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.NearestContest;

import java.util.List;

public class NearestContestsResponse {

    public String status;
    public Response response;

    public class Response {
        public List<NearestContest> results;
        public boolean success;
    }
}
