package com.dorrivik.lekste.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Base of fragments that show the device location. Keeps a Play services client connected while
 * the fragment is started and hands the last known location to updateUI, asking for the location
 * permission first when it is missing.
 */
public abstract class LocationFragment extends AbstractFragment {

    /**
     * This code tells this fragment's permission answer apart from others, which are passed up to
     * super. A fragment's request code must fit in the lower 16 bits.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 21;

    /**
     * Created in onCreate, so subclasses may poll isConnected from then on.
     */
    protected GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with disconnect in onStop, so the client is connected only while the
        // fragment is started.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Gives updateUI the last known location, or null when there is none or the client has not
     * connected yet. Without the permission it is asked for, and the answer comes back here.
     */
    protected void getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions is used, so the answer arrives in
            // onRequestPermissionsResult below.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        } else {
            Location location = null;
            // getLastLocation needs a connected client; before the connection is made, updateUI
            // gets null.
            if (mGoogleApiClient.isConnected()) {
                location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            updateUI(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // grantResults is empty when the request is interrupted, and that counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This runs the check again, now granted, so it takes the else branch.
                getLastKnownLocation();
            } else {
                updateUI(null);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Receives the device location; null means no fix is available.
     */
    public abstract void updateUI(Location location);
}
