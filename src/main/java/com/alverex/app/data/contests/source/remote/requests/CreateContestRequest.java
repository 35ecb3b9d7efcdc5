/*
 * Builds the request body for a contest. The constructor packs the contest's fields into a
 * string-to-string map, which always includes the device time zone and an empty publish entry. The
 * image filename, the tag list and the locale are kept beside the map. Location keys are added
 * only when a place is given.
 */
package com.alverex.app.data.contests.source.remote.requests;

import com.alverex.app.api.UtilsApi;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CreateContestRequest {

    private Map<String, String> contest;

    private String filename;

    private List<String> tags;

    private String mobile_locale;

    private CreateContestRequest() {

    }

    public CreateContestRequest( Integer id, String filename, String name, String description, List<String> tags, String endDate, LatLng latLng, String area, Double radius) {
        if(contest == null){
            contest = new HashMap<>();
        }

        // Without an id, the map carries no "id" key at all.
        if(id!=null){
            contest.put("id" , String.valueOf(id));
        }

        contest.put("name" , name);
        contest.put("description" , description);
        contest.put("endDate" , endDate);
        // Uses the device's default time-zone ID, for example "Europe/Paris".
        contest.put("timezone" , TimeZone.getDefault().getID());
        contest.put("publish" , "");
        // The place picked in LocationMapDialog, radius in km; none for a contest without a place.
        if (latLng != null) {
            contest.put("latitude", String.valueOf(latLng.latitude));
            contest.put("longitude", String.valueOf(latLng.longitude));
            contest.put("area", area);
            contest.put("radius", String.valueOf(radius));
        }
        this.filename = filename;
        this.tags = tags;
        // The locale is read once, when the request is built.
        mobile_locale = UtilsApi.getLocale();
    }


}
