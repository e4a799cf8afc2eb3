package com.dorrivik.lekste.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * <p>
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 * </p>
 */
public class LocalAuthenticationService extends Service {

    private LocalAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new LocalAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
