/*
 * Holds a report reply: status, plus a success flag, a title and a message text.
 */
package com.alverex.app.data.contests.source.remote.responses;

public class ReportContestResponse {

    public String status;
    public Response response;

    public class Response {
        public String message;
        public boolean success;
        public String title;
    }
}
