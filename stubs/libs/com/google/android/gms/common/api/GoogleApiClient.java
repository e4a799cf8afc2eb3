/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), which
 * can't be had here. connect() always succeeds: the client reports connected on the main thread
 * right after the call, and LocationServices.FusedLocationApi reads Android's LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Play services, made with GoogleApiClient.Builder.
 */
public class GoogleApiClient {

    /**
     * Told when the client has connected, or lost its connection.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when connecting fails; the stand-in never fails.
     */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Collects the APIs and listeners of a new client.
     */
    public static final class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * Accepted and not kept: connecting never fails here.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mConnectionCallbacks);
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        mContext = context;
        mConnectionCallbacks = new ArrayList<>(connectionCallbacks);
    }

    /**
     * Connects on the main thread after this call returns, then calls onConnected(null).
     */
    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnected)
                    return;

                mConnected = true;
                for (ConnectionCallbacks callbacks : mConnectionCallbacks)
                    callbacks.onConnected(null);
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
