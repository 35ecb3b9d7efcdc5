/*
 * One leaderboard row: a photo in a contest with its vote count. Unlike ContestEntry, it is not
 * Serializable.
 */
package com.alverex.app.data.contests;

import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;

public class ContestLeaderboardItem {
    public boolean can_vote;
    public Contest contest;
    public int count_votes;
    public int id;
    public Photo photo;
    public User user;
}
