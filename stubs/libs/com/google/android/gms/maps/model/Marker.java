/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API, Play services),
 * which can't be had here. Only the members the app calls, plus what the map stand-in needs to
 * draw it.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap, returned by addMarker and handed to the marker click listener.
 */
public final class Marker {

    private final String mId;
    private final LatLng mPosition;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    /**
     * Redraws the map that holds this marker after its icon changes.
     */
    private final Runnable mOnChanged;

    /**
     * Made by GoogleMap.addMarker only.
     */
    public Marker(String id, MarkerOptions options, Runnable onChanged) {
        mId = id;
        mPosition = options.getPosition();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mOnChanged = onChanged;
    }

    /**
     * Unique on its map ("m0", "m1", ...), and the same on every call.
     */
    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOnChanged.run();
    }

    /**
     * Not in the real API: read by the stand-in MapView to draw the marker.
     */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
