/*
 * Holds one news-feed item: user, contest and foreign-key ids, timestamps, source table, media, an
 * active flag, its nested data and its comments.
 */
package com.alverex.app.data.newsfeed;

import java.util.List;

public class NewFeed {
    
    public String id;
    public int user_id;
    public int contest_id;
    public int foreign_key;
    public String created_at;
    public String updated_at;
    public String table;
    public NewFeedData data;
    public String media;
    public boolean active;
    public List<NewFeedComment> comments;
    
}
