/*
 * Outer photo-upload reply: a top-level status wrapping the inner Response body.
 */
package com.alverex.app.models.upload_photo;

public class UploadPhotoResponse {
    public String status;
    public Response response;
}
