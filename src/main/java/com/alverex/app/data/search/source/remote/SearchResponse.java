/*
 * Gson model of the search reply. Results arrive as tagged entries, and getResults turns each one
 * into a User, Tag or Contest by re-serialising its untyped object to JSON and parsing it as the
 * class named by table.
 */
package com.alverex.app.data.search.source.remote;

import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.users.User;
import com.alverex.app.models.tags.Tag;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {

    public String status;
    public Response response;

    public class Response {

        private List<Results> results;
        public boolean success;
        public String after;

        public List<Object> getResults()
        {
            List<Object> itemList = new ArrayList<>();
            Gson gson = new Gson();
            for(int i=0; i<results.size(); i++) {
                // Tables other than these three are skipped silently, so the returned list can be
                // shorter than results.
                if (results.get(i).table.equals("User"))
                    itemList.add(gson.fromJson(gson.toJson(results.get(i).object) , User.class));
                else if(results.get(i).table.equals("Tag"))
                    itemList.add(gson.fromJson(gson.toJson(results.get(i).object) , Tag.class));
                else if(results.get(i).table.equals("Contest"))
                    itemList.add(gson.fromJson(gson.toJson(results.get(i).object) , Contest.class));
            }

            return itemList;
        }
    }

    /**
     * Filled only through Gson reflection; object arrives as generic maps.
     */
    private class Results {
        private String table;
        private Object object;
    }
}
