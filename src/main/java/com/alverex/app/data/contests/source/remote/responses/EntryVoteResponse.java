/*
 * Holds a vote reply: status, plus the vote count and views as strings, and a success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

public class EntryVoteResponse {

    public String status;
    public Response response;

    public class Response {
        public String countVotes;
        public boolean success;
        public String views;
    }
}
