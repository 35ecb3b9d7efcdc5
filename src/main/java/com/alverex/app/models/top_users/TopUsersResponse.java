/*
 * Top users reply: a status plus the user list, the same type that TopUsersDataSource stores.
 */
package com.alverex.app.models.top_users;

import com.alverex.app.data.users.User;

import java.util.ArrayList;

public class TopUsersResponse {
    public String status;
    public ArrayList<User> response;

    public TopUsersResponse() {}
}
