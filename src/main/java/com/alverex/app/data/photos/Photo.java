/*
 * Holds one photo's data in public mutable fields; aspect_ratio and can_vote are boxed types, so
 * unlike views and count_votes either can be null.
 */
package com.alverex.app.data.photos;

import com.alverex.app.data.generic.PathsPhotos;
import com.alverex.app.data.users.User;

public class Photo {
    public int id;
    public String filename;
    public String hash;
    public PathsPhotos paths;
    public String cdn;
    public User user;
    public String image_path;
    public int views;
    public int count_votes;
    public Double aspect_ratio;
    public Boolean can_vote;
    public PrimaryTag primary_tag;
}
