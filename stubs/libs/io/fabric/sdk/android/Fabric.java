/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), which can't be had here. Crash reporting
 * is a plain stand-in: starting kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts Fabric kits for the app.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
