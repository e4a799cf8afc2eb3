/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), which
 * can't be had here. connect() always succeeds: the client is connected on the main thread right
 * after the call, and LocationServices.FusedLocationApi reads Android's LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A connection to Play services, made with GoogleApiClient.Builder.
 */
public class GoogleApiClient {

    /**
     * Collects the APIs of a new client.
     */
    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            // The API is ignored, so any client here serves locations, while a real one refuses
            // APIs it was not built with.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext);
        }
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    /**
     * Connects on the main thread after this call returns.
     */
    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
            }
        });
    }

    /**
     * Disconnects at once; a connect still pending is dropped.
     */
    public void disconnect() {
        mHandler.removeCallbacksAndMessages(null);
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public Context getContext() {
        return mContext;
    }
}
