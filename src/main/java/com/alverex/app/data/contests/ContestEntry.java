/*
 * One photo entered in a contest, with its vote count and creator; it is Serializable so it can be
 * passed whole between screens.
 */
package com.alverex.app.data.contests;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;

import java.io.Serializable;

public class ContestEntry implements Serializable {
    public Boolean can_vote;
    public Contest contest;
    public int count_votes;
    public String created;
    public int id;
    public Photo photo;
    public User user;
}
