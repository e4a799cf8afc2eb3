/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Maps Android API, Play services),
 * which can't be had here. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/**
 * A point on the earth in degrees: latitude first, then longitude.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Latitude and longitude are kept as given; the real LatLng clamps latitude and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
