/*
 * Bound service that returns the binder of a BasicAuthenticator created with this service, giving
 * clients access to it.
 */
package apputils.library.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BasicAuthenticationService extends Service
{
    private BasicAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new BasicAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
