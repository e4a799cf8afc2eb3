/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API, Play services),
 * which can't be had here. Only the members the app calls, plus getCameraPosition and two test
 * hooks. It keeps its markers and camera position and calls the app's listeners; the MapView that
 * shows it draws a plain placeholder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a MapView or SupportMapFragment: markers, camera and listeners.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Called after every camera move, with the camera's new position.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * Called when a marker is clicked; true means the click was handled.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * The view that shows this map; set by MapView, which it redraws after each change.
     */
    MapView mView;
    final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Starts over (0, 0) at zoom 2, the whole world, as the real map does.
     */
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mMarkers.size(), options, new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
        mMarkers.add(marker);
        redraw();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.mPosition);
    }

    /**
     * There is nothing to animate on the placeholder, so the camera jumps to the end position.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.mPosition);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * The placeholder has a single look, so the type changes nothing.
     */
    public void setMapType(int type) {
    }

    /**
     * Test hook, not in the real API: the markers added so far, in the order they were added.
     */
    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(mMarkers);
    }

    /**
     * Test hook, not in the real API: a user's click on the given marker. Returns what the marker
     * click listener returns, or false when none is set.
     */
    public boolean clickMarkerForTest(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    private void setCamera(CameraPosition position) {
        mCameraPosition = position;
        redraw();

        if (mOnCameraChangeListener != null)
            mOnCameraChangeListener.onCameraChange(position);
    }

    private void redraw() {
        if (mView != null)
            mView.invalidate();
    }
}
