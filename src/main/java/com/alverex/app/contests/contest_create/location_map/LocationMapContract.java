/*
 * Declares an empty public class with no fields, methods or nested types.
 */
package com.alverex.app.contests.contest_create.location_map;

public class LocationMapContract {
}
