/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps Android API, Play
 * services), which can't be had here. Only the members the app calls. Its view is a stand-in
 * MapView; it keeps one GoogleMap for its whole life, so markers and camera survive a new view.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A support fragment that shows a map.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * Callbacks asked for before the view exists; handed to the MapView once it is made.
     */
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        if (mMap == null)
            mMap = mMapView.getMap();
        else
            mMapView.setMap(mMap);
        mMapView.onCreate(savedInstanceState);

        for (OnMapReadyCallback callback : mPendingCallbacks)
            mMapView.getMapAsync(callback);
        mPendingCallbacks.clear();

        return mMapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView = null;
    }

    /**
     * The callback gets the map on the main thread once this fragment's view is attached.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView != null)
            mMapView.getMapAsync(callback);
        else
            mPendingCallbacks.add(callback);
    }
}
