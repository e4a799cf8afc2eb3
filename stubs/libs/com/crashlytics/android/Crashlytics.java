/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics crash reporting on Fabric), which
 * can't be had here. A plain stand-in: it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit passed to Fabric.with.
 */
public class Crashlytics extends Kit {
}
