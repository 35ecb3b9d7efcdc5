/*
 * Members reply with a status, a paging value named after, and a list of results, each pairing an
 * optional user with an optional follower_user. getUsers flattens those pairs into a single list
 * of users.
 */
package com.alverex.app.models.members;

import com.alverex.app.data.users.User;

import java.util.ArrayList;
import java.util.List;

public class MembersResponse {
    public String status;
    public Response response;

    public MembersResponse() {}

    private class Results {
        private User follower_user;
        private User user;
    }

    public class Response {
        public boolean success;
        public String after;

        private List<Results> results;

        /**
         * Builds a new list on each call, adding each result's user and then its follower_user and
         * skipping nulls. For example, results [(A, null), (B, C)] give [A, B, C], and a null
         * results list gives an empty list.
         */
        public List<User> getUsers() {
            List<User> users = new ArrayList<>();

            if (results == null) return users;

            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).user != null) {
                    users.add(results.get(i).user);
                }

                if (results.get(i).follower_user != null) {
                    users.add(results.get(i).follower_user);
                }
            }

            return users;
        }
    }
}
