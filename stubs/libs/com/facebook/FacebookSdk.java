/*
 * Stand-in for com.facebook.FacebookSdk (Facebook Android SDK), which can't be had here. A plain
 * stand-in: initializing does nothing.
 */
package com.facebook;

import android.content.Context;

/**
 * Entry point of the Facebook SDK.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
