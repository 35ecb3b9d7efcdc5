package com.alverex.app.data.photos.source.remote;

/**
 * Body of a report request; on success, message is passed to the caller.
 */
public class ReportPhotoResponse {
    public String status;
    public Response response;

    public class Response {
        public boolean success;
        public String title;
        public String message;
    }
}
