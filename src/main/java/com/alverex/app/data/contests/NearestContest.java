/*
 * A contest paired with the location and radius that placed it in a nearby-contests result.
 */
package com.alverex.app.data.contests;

import java.io.Serializable;

public class NearestContest implements Serializable {
    public Contest contest;
    public int id;
    public double latitude;
    public double longitude;
    public double radius;
}
