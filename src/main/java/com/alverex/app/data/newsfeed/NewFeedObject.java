/*
 * Holds what a feed item concerns: a photo, contest or user, plus vote state, vote count and id.
 * The repository treats the photo as possibly null.
 */
package com.alverex.app.data.newsfeed;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;

public class NewFeedObject {
    public Photo photo;
    public Contest contest;
    public User user;
    public Boolean can_vote;
    public int count_votes;
    public int id;
}
