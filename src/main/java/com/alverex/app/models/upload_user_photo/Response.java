/*
 * Inner user-photo upload reply: a success flag and the updated User.
 */
package com.alverex.app.models.upload_user_photo;

import com.alverex.app.data.users.User;

public class Response {
    public boolean success;
    public User response;
}
