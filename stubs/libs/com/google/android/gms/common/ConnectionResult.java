/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), which can't
 * be had here. The stand-in GoogleApiClient always connects, so none is ever made; the type exists
 * for GoogleApiClient.OnConnectionFailedListener.
 */
package com.google.android.gms.common;

/**
 * Why a Play services connection failed.
 */
public final class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
