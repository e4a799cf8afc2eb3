/*
 * Answers the system's account requests for the app's account type by refusing them. Of the seven
 * callbacks, five throw UnsupportedOperationException and two return null. None of them reads its
 * arguments or uses the AccountAuthenticatorResponse.
 */
package apputils.library.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Account authenticator registered for the app's account type. Accounts are only added by the
 * app itself (BasicAccountManager.login), so the system's requests are not supported: there are
 * no account settings, credentials or tokens to hand out.
 */
public class BasicAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The context goes only to the base class; this class keeps no state of its own.
     */
    public BasicAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Thrown straight back to the caller; no error bundle is built for the response.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Unlike the throwing methods, this returns null, so a request to add an account raises no
        // exception from this class.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        // Also null rather than an exception, matching addAccount.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // No token is ever issued, so any caller that asks for one gets this exception instead of
        // a bundle.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
