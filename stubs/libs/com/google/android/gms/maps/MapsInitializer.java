/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps Android API, Play
 * services), which can't be had here. The stand-in map needs no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Prepares the maps classes for use before a map is shown.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Always succeeds: returns 0, the success code.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
