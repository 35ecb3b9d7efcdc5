/*
 * Holds a server reply with a status and a nested page of contest entries, its after value and a
 * success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.ContestEntry;

import java.util.List;

public class ContestEntriesResponse {

    public String status;
    public Response response;

    public class Response {
        public List<ContestEntry> results;
        public String after;
        public boolean success;
    }
}
