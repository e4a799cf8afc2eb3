/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps Android API, Play
 * services), which can't be had here.
 */
package com.google.android.gms.maps;

/**
 * Receives the GoogleMap from MapView/SupportMapFragment.getMapAsync once the map's view exists.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
