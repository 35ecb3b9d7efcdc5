package com.alverex.app.data.photos.source.remote;

/**
 * Holds the URL the file is PUT to and the filename returned on success.
 */
public class PreSignedUrlResponse {
    public String status;
    public Response response;

    public class Response {
        public boolean success;
        public String url;
        public String filename;
    }
}
