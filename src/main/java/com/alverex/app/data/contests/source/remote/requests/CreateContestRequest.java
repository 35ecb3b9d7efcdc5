package com.alverex.app.data.contests.source.remote.requests;

import com.alverex.app.api.UtilsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Body of a create or edit request; the contest fields travel as one string map, with the file
 * name, tags and locale beside it.
 */
public class CreateContestRequest {

    private Map<String, String> contest;

    private String filename;

    private List<String> tags;

    private String mobile_locale;

    private CreateContestRequest() {

    }

    public CreateContestRequest( Integer id, String filename, String name, String description, List<String> tags, String endDate) {
        // The field is always null here, so each request gets its own fresh map.
        if(contest == null){
            contest = new HashMap<>();
        }

        // Only an existing contest carries an id, so leaving it null sends no "id" key at all.
        if(id!=null){
            contest.put("id" , String.valueOf(id));
        }

        contest.put("name" , name);
        contest.put("description" , description);
        contest.put("endDate" , endDate);
        // The device's zone id goes with the end date, so the server reads endDate in the user's
        // local zone.
        contest.put("timezone" , TimeZone.getDefault().getID());
        // "publish" is always sent, as an empty string.
        contest.put("publish" , "");
        this.filename = filename;
        this.tags = tags;
        mobile_locale = UtilsApi.getLocale();
    }


}
