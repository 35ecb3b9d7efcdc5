/*
 * Holds a server reply in which each result wraps one contest. Callers read the contests through
 * getContests, which unwraps them into a plain list.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.Contest;

import java.util.ArrayList;
import java.util.List;

public class ContestParticipationsResponse {

    public Response response;
    public String status;

    public class Response {
        /**
         * Private, so the wrapped contests are reached only through getContests.
         */
        private List<Results> results;
        public String after;
        public boolean success;

        /**
         * Returns a new list with one contest per result, in the same order. A null results field
         * gives an empty list, and a result without a contest adds null.
         */
        public List<Contest> getContests() {
            List<Contest> contests = new ArrayList<>();
            if(results != null) {
                for (int i = 0; i < results.size(); i++) {
                    contests.add(results.get(i).contest);
                }
            }
            return contests;
        }

    }

    public class Results {

        private Contest contest;
    }

}
