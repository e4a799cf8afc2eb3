/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps Android API, Play
 * services), which can't be had here. Only the members the app calls, plus the getters the map
 * stand-in reads when it adds the marker.
 */
package com.google.android.gms.maps.model;

/**
 * Chainable description of a marker, passed to GoogleMap.addMarker.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    /**
     * The placeholder map neither drags markers nor shows info windows, so this and
     * infoWindowAnchor are accepted and not kept.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions infoWindowAnchor(float anchorU, float anchorV) {
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
