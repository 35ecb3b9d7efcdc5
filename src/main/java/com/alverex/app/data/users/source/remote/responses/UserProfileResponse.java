/*
 * Holds a profile reply: status plus a nested User and a separate email.
 */
package com.alverex.app.data.users.source.remote.responses;

import com.alverex.app.data.users.User;

public class UserProfileResponse {
    public String status;
    public Response response;

    public class Response {
        public User user;
        public String email;
    }
}
