package com.dorrivik.lekste.auth;

import android.content.Context;

import apputils.library.auth.BasicAuthenticator;

/**
 * The app's authenticator for its account type, served by LocalAuthenticationService; it behaves
 * as the library's BasicAuthenticator.
 */
public class LocalAuthenticator extends BasicAuthenticator {

    /**
     * Adds nothing; all behaviour comes from BasicAuthenticator.
     */
    public LocalAuthenticator(Context context) {
        super(context);
    }
}
