/*
 * Stand-in for LatLng of Google Maps (com.google.android.gms.maps.model): play-services-maps cannot
 * be had, and the app uses only this value class.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Values are kept as given, while the Maps class clamps latitude to [-90, 90] and wraps
     * longitude into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
