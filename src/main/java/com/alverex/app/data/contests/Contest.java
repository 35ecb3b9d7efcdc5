/*
 * Holds one contest as plain public fields named in snake_case, suited to filling from JSON by
 * field name. It nests rules, locations, prizes, tags, the primary tag, image paths and the owning
 * user. Being Serializable lets it travel in an Intent or Bundle, which needs every nested field
 * type to be serializable at runtime.
 */
package com.alverex.app.data.contests;

import com.alverex.app.data.generic.PathsContests;
import com.alverex.app.data.generic.Rule;
import com.alverex.app.data.photos.PrimaryTag;
import com.alverex.app.data.users.User;

import java.io.Serializable;
import java.util.List;

public class Contest implements Serializable {
    /**
     * Boolean rather than boolean, so it stays null when unset, unlike has_joined, which defaults
     * to false.
     */
    public Boolean can_join;
    public String canonical_name;
    public List<Rule> contest_default_rules;
    public List<ContestLocation> contest_location;
    public List<ContestPrizes> contest_prizes;
    public List<ContestTag> contest_tags;
    public String description;
    public String end_date;
    public String filename;
    public boolean has_joined;
    public int id;
    public String image_path;
    public String name;
    public PathsContests paths;
    public PrimaryTag primary_tag;
    public int remaining_days;
    public String remaining_time;
    public String start_date;
    public String status;
    public String timezone;
    public String total_photos;
    public int total_prizes;
    public String type;
    public User user;
}
