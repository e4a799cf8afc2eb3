/*
 * Stand-in for com.google.android.gms.maps.MapView (Google Maps Android API, Play services), which
 * can't be had here. Only the members the app calls. It draws a plain placeholder: a flat
 * background with each marker's icon at its place relative to the camera.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A view that shows one GoogleMap. Inflated from layouts or made by SupportMapFragment.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFE8E4DA;

    private GoogleMap mMap;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setMap(new GoogleMap());
    }

    /**
     * The placeholder keeps no state of its own to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The placeholder has nothing to start, stop or release.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Hands the map over on the main thread once this view is attached to a window, never during
     * this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * Lets SupportMapFragment keep one map across the views it creates.
     */
    GoogleMap getMap() {
        return mMap;
    }

    void setMap(GoogleMap map) {
        mMap = map;
        map.mView = this;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);

        // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
        CameraPosition camera = mMap.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        double centerX = worldX(camera.target);
        double centerY = worldY(camera.target);

        for (Marker marker : mMap.mMarkers) {
            // A marker without an icon is not drawn here; the real map shows its default pin.
            if (marker.getIcon() == null || marker.getPosition() == null)
                continue;

            Bitmap icon = marker.getIcon().getBitmap(getContext());
            if (icon == null)
                continue;

            // The icon's bottom centre sits on the marker's position.
            float x = (float) (getWidth() / 2.0 + (worldX(marker.getPosition()) - centerX) * scale);
            float y = (float) (getHeight() / 2.0 + (worldY(marker.getPosition()) - centerY) * scale);
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
    }

    private static double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
