/*
 * Holds a server reply whose nested response lists the winning contest entries, beside a status
 * string.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.ContestEntry;

import java.util.List;

public class ContestWinnersResponse {

    public String status;
    public Response response;

    public class Response {
        public List<ContestEntry> winners;
    }
}
