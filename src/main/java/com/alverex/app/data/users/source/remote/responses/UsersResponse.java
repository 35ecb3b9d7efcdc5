/*
 * Holds a reply carrying a status and a list of users.
 */
package com.alverex.app.data.users.source.remote.responses;

import com.alverex.app.data.users.User;

import java.util.List;

public class UsersResponse {
    public String status;
    public List<User> response;
}
