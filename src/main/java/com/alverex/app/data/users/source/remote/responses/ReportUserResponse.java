/*
 * Holds a report reply: status plus nested title, message and success flag.
 */
package com.alverex.app.data.users.source.remote.responses;

public class ReportUserResponse {
    public String status;
    public Response response;

    public class Response {

        public String title;
        public String message;
        public boolean success;
    }
}
