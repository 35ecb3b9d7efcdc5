/*
 * Holds a server reply with a single contest under results, a status string and a success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.Contest;

public class ContestResponse {

    public String status;
    public Response response;

    public class Response {
        public Contest results;
        public boolean success;
    }
}
