/*
 * A circular area: centre latitude and longitude plus a radius.
 */
package com.alverex.app.data.contests;

import java.io.Serializable;

public class ContestLocation implements Serializable {
    public double latitude;
    public double longitude;
    public double radius;
}
