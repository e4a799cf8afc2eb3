/*
 * Stand-in for com.facebook.login.LoginManager (Facebook Android SDK), which can't be had here. A
 * plain sign-in stand-in: every login answers "cancelled", unless a test has handed it a profile
 * with setProfileForTest; that profile answers the next login only.
 */
package com.facebook.login;

import android.app.Activity;

/**
 * Logs the user in with Facebook and tells the callback the profile's token, e-mail and name.
 */
public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();

    private static String[] sProfile;

    /**
     * Told how a Facebook login ended.
     */
    public interface Callback {

        void onSuccess(String token, String email, String name);

        void onCancel();
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * Test hook, not in the real SDK: the next login succeeds with this profile.
     */
    public static void setProfileForTest(String token, String email, String name) {
        sProfile = new String[]{token, email, name};
    }

    public void logIn(Activity activity, Callback callback) {
        String[] profile = sProfile;
        sProfile = null;
        // This answers inside logIn, while the real SDK answers only after its login activity
        // returns.
        if (profile == null)
            callback.onCancel();
        else
            callback.onSuccess(profile[0], profile[1], profile[2]);
    }
}
