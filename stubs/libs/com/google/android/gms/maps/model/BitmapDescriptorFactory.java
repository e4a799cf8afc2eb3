/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps Android API,
 * Play services), which can't be had here. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker images from a bitmap or a drawable resource.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The real factory fails until the maps classes are initialized; this stub never checks.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
