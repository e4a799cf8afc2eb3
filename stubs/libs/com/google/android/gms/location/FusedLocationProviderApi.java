/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services
 * location), which can't be had here. Only the member the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The device location as Play services knows it.
 */
public interface FusedLocationProviderApi {

    /**
     * The newest last known fix, or null when there is none.
     */
    Location getLastLocation(GoogleApiClient client);
}
