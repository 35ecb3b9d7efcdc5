/*
 * Holds a server reply carrying one contest entry, a status string and a success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.ContestEntry;

public class ContestEntryResponse {

    public String status;
    public Response response;

    public class Response {
        public ContestEntry contestEntry;
        public boolean success;
    }
}
