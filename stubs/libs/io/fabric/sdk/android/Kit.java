/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK), which can't be had here. Crash reporting is
 * a plain stand-in: kits do nothing.
 */
package io.fabric.sdk.android;

/**
 * A Fabric feature, such as Crashlytics, handed to Fabric.with.
 */
public abstract class Kit {
}
