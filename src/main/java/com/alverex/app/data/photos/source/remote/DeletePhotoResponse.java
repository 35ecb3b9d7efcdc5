/*
 * Body of a delete request; on success, message is passed to the caller.
 */
package com.alverex.app.data.photos.source.remote;

public class DeletePhotoResponse {
    public String status;
    public Response response;

    public class Response {
        public boolean success;
        public String title;
        public String message;
    }
}
