/*
 * Reply listing user photos: a status, then a success flag, an after string and the Photo results.
 */
package com.alverex.app.models.user_photos;

import com.alverex.app.data.photos.Photo;

import java.util.List;

public class UserPhotoResponse {
    public String status;
    public Response response;

    public class Response {
        public boolean success;
        public String after;
        public List<Photo> results;
    }
}
