/*
 * Keeps one Android account of a given type and stores a user-data object for it as JSON under one
 * key. The constructor calls sync, which adopts the first account of that type or clears the held
 * account. login creates the account and writes its data, and logout removes the account. The held
 * account is shared state read by every other method.
 */
package apputils.library.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import apputils.library.utility.Json;
import apputils.library.utility.Logger;

public class BasicAccountManager<T>
{
    private static final String USER_DATA = "apputils.library.auth.USER_DATA";
    private static final String TAG = BasicAccountManager.class.getSimpleName();
    /**
     * This flag is static, so setting it through any instance changes it for all instances.
     */
    protected static boolean isDebug = false;

    private final String accountType;
    private final Class<T> userDataType;
    private AccountManager accountManager;
    private Account account = null;

    protected BasicAccountManager(Context context, String accountType, Class<T> userDataType)
    {
        this.accountType = accountType;
        this.userDataType = userDataType;
        this.accountManager = AccountManager.get(context);
        sync();
    }

    public void sync()
    {
        // If several accounts of this type exist, only the first one returned is used.
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0)
        {
            this.account = accounts[0];
            getUserData();
        }
        else
        {
            // When no account of this type exists, this clears the account this instance was
            // holding.
            logout();
        }
    }

    /**
     * @return null if user not logged in or something is wrong
     */
    public T getUserData()
    {
        // The result stays null when there is no account or when reading or parsing fails.
        // Failures are logged, never thrown.
        T result = null;
        if (account != null) {
            try {
                String userData = accountManager.getUserData(account, USER_DATA);
                result = Json.toObject(userData, userDataType);
            } catch (Exception e) {
                Logger.e(TAG, "Can't get user data for account", e);
            }
        }
        return result;
    }

    public void setUserData(T userData)
    {
        try
        {
            // Errors from serializing or storing the data are logged and swallowed, so callers get
            // no failure signal.
            String data = Json.fromObject(userData);
            accountManager.setUserData(account, USER_DATA, data);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Can't set user data for account: " + this.accountType, e);
        }
    }

    public boolean isUserLoggedIn()
    {
        return (account != null);
    }

    public void login(String userName, T userData)
    {
        account = new Account(userName, accountType);
        // The account is created with an empty password and no extras, and the user data is
        // written right after.
        accountManager.addAccountExplicitly(account, "", new Bundle());
        setUserData(userData);
    }

    public void logout()
    {
        if (account != null)
        {
            // No callback or handler is passed, so removal is started without waiting for its
            // result.
            accountManager.removeAccount(account, null, null);
        }
        account = null;
    }

    public void setDebug(boolean isDebug)
    {
        BasicAccountManager.isDebug = isDebug;
    }

    public boolean isDebug()
    {
        return isDebug;
    }

    public AccountManager getAccountManager()
    {
        return accountManager;
    }

    public Account getAccount()
    {
        return account;
    }
}
