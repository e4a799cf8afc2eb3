/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location),
 * which can't be had here. FusedLocationApi hands on the last known location from Android's
 * LocationManager (under Robolectric, what a test set on ShadowLocationManager).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Entry point to the location APIs.
 */
public final class LocationServices {

    public static final Api API = new Api();

    /**
     * Asks every provider of the client's LocationManager for its last fix and returns the newest
     * one. Like the real API, it throws IllegalStateException when the client is not connected.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected yet.");

            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
            return newest;
        }
    };

    private LocationServices() {
    }
}
