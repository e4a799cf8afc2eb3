/*
 * Stores the signed-in User through BasicAccountManager, which is built with a fixed account type
 * string and User.class. It also opens a private SharedPreferences file named after this class.
 */
package com.dorrivik.lekste.auth;

import android.content.Context;
import android.content.SharedPreferences;

import apputils.library.auth.BasicAccountManager;

import com.dorrivik.lekste.domain.User;

public class LocalAccountManager extends BasicAccountManager<User> {

    private SharedPreferences preferences;

    public LocalAccountManager(Context context) {
        super(context, "com.takeout.whitelabel.market_bestilonline_103", User.class);
        preferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Sets the token on the user object before storing it, so the saved record includes it.
     */
    public void saveUserData(User loadedUserData, String token) {
        loadedUserData.setToken(token);
        setUserData(loadedUserData);
    }

    // Keeps the stored token when replacing the user data; does nothing if no user is stored.
    public void saveUserData(User loadedUserData) {
        if (getUserData() != null) {
            loadedUserData.setToken(getUserData().getToken());
            setUserData(loadedUserData);
        }
    }
}
