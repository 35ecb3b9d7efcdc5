/*
 * Holds a photo-upload reply body: a status string and the resulting Photo.
 */
package com.alverex.app.models.upload_photo;

import com.alverex.app.data.photos.Photo;

public class Response {
    public String status;
    public Photo photo;

}
