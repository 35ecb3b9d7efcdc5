/*
 * Top-tag summary: total photo count, total fame count and the top user.
 */
package com.alverex.app.models.top_tag;

import com.alverex.app.data.users.User;

public class TopTagDetails {
    public int totalPhotos;
    public int countTotalFame;
    public User topUser;

    public TopTagDetails() {}
}
