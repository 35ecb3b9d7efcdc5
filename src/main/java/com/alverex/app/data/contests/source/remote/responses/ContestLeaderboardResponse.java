/*
 * Holds a server reply whose nested response carries the contest leaderboard items beside a status
 * string; it has no success flag.
 */
package com.alverex.app.data.contests.source.remote.responses;

import com.alverex.app.data.contests.ContestLeaderboardItem;

import java.util.List;

public class ContestLeaderboardResponse {

    public String status;
    public Response response;

    public class Response {
        public List<ContestLeaderboardItem> leaderboard;

    }
}
