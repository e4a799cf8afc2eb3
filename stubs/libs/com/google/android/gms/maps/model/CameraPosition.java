/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps Android API, Play
 * services), which can't be had here. Only the members the app and the map stand-in use.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera points and how far it is zoomed in; handed to the camera listener.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
