package com.alverex.app.data.users;

import com.alverex.app.data.generic.PathsUsers;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored user, also used as a search result type; the id is the primary key.
 */
public class User extends RealmObject {

    @PrimaryKey
    public int id;
    public String username;
    public String firstname;
    public String lastname;
    public String email;
    public int total_photos;
    public int followers;
    public int following;
    public int contest_participation;
    public int contest_winner;
    public int points;
    public String locale;
    public String mobile_locale;
    public String gender;
    public String birthday;
    public int contest_creator;
    /**
     * Kept as a string, unlike the other counters.
     */
    public String total_votes;
    /**
     * Boxed, so it can be null when the field is absent.
     */
    public Boolean can_follow;

    public String created_at;
    public String updated_at;
    public String avatar;
    public String cdn;
    public String image_path;
    public PathsUsers paths;
}
