/*
 * Realm-stored user record with id as its primary key, also built by Gson from search results and
 * serializable for passing between components. Fields are public and mirrored by plain accessors
 * that read or write them directly with no extra logic.
 */
package com.alverex.app.data.users;

import com.alverex.app.data.generic.PathsUsers;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements Serializable {

    /**
     * Primary key, so two stored users cannot share an id.
     */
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
     * Held as text, unlike the numeric counters above; Gson accepts either a JSON number or a
     * string here.
     */
    public String total_votes;
    /**
     * Boxed, so it stays null when the field is absent from parsed JSON, whereas the int counters
     * default to 0.
     */
    public Boolean can_follow;

    /**
     * Timestamps and birthday are kept as raw strings; nothing in this class parses them.
     */
    public String created_at;
    public String updated_at;
    public String avatar;
    public String cdn;
    public String image_path;
    public PathsUsers paths;

    /**
     * Returns the same value as the public id field; the setters here only assign their field,
     * with no validation.
     */
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public String realmGet$username() {
        return username;
    }

    public void realmSet$username(String username) {
        this.username = username;
    }

    public String realmGet$firstname() {
        return firstname;
    }

    public String realmGet$lastname() {
        return lastname;
    }

    public int realmGet$followers() {
        return followers;
    }

    public void realmSet$followers(int followers) {
        this.followers = followers;
    }

    public int realmGet$following() {
        return following;
    }

    public void realmSet$following(int following) {
        this.following = following;
    }

    public String realmGet$total_votes() {
        return total_votes;
    }

    public Boolean realmGet$can_follow() {
        return can_follow;
    }

    public void realmSet$can_follow(Boolean can_follow) {
        this.can_follow = can_follow;
    }

    public String realmGet$avatar() {
        return avatar;
    }

    public String realmGet$cdn() {
        return cdn;
    }

    public PathsUsers realmGet$paths() {
        return paths;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCdn() {
        return cdn;
    }
}
