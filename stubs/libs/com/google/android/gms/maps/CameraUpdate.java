/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API, Play services),
 * which can't be had here. Opaque to the app; made by CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move for GoogleMap.moveCamera/animateCamera.
 */
public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
