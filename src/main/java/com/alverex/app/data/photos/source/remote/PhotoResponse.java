/*
 * Body of a single-photo request; success must be true and photo present for a result.
 */
package com.alverex.app.data.photos.source.remote;

import com.alverex.app.data.photos.Photo;

public class PhotoResponse {
    public Response response;
    public String status;

    public class Response {
        public boolean success;
        public Photo photo;
    }
}
