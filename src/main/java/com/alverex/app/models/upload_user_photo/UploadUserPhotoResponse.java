/*
 * Outer user-photo upload reply: a status plus the inner Response holding the User.
 */
package com.alverex.app.models.upload_user_photo;

public class UploadUserPhotoResponse {
    public String status;
    public Response response;
}
