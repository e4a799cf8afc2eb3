/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps Android API, Play
 * services), which can't be had here. Opaque to the app; the map stand-in draws it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A marker image: either a bitmap or a drawable resource id, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /**
     * Used by the stand-in MapView to draw the marker; a resource is decoded on each call.
     */
    public Bitmap getBitmap(Context context) {
        return mBitmap != null ? mBitmap : BitmapFactory.decodeResource(context.getResources(), mResourceId);
    }
}
