/*
 * Application subclass that sets up process-wide state once and then hands it out through static
 * getters. onCreate stores the application context first, then builds the account manager and the
 * JSON mapper, and sets up logging and the bundled SDKs. Other classes, such as Config, read
 * resources through getContext(), so they work only after onCreate has run. changeLanguage applies
 * the language saved in preferences to a context's resources. It runs on every configuration
 * change, so the app keeps its chosen language when the system setting changes.
 */
package com.dorrivik.lekste;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import apputils.library.stateable.StateUtil;
import apputils.library.utility.Json;
import apputils.library.utility.Logger;

import com.crashlytics.android.Crashlytics;
import com.dorrivik.lekste.auth.LocalAccountManager;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.util.PrefManager;
import com.facebook.FacebookSdk;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import dk.danskebank.mobilepay.sdk.MobilePay;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class App extends Application {
    public static final String APP_TAG = "LEKSTE";
    public static final int TAG_PADDING = 40;

    /**
     * A public, mutable flag. Any class can set it, and isScreenGrabbing reads it back.
     */
    public static boolean SCREEN_GRABBING = false;

    private static Context context;
    private static String defaultSystemLanguage;
    private static LocalAccountManager accountManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before anything else, because the account manager and any code
        // calling getContext() depend on it.
        context = getApplicationContext();

        // Detect language
        defaultSystemLanguage = Locale.getDefault().getLanguage();

        // Initialize AccountManager
        accountManager = new LocalAccountManager(context);

        // Initialize SDKs
        FacebookSdk.sdkInitialize(context);
        MobilePay.getInstance().init(getString(R.string.mobilepay_merchant_id));
        Fabric.with(this, new Crashlytics());

        // The Joda module lets the shared mapper read and write Joda date types. NON_NULL leaves
        // null fields out of serialized JSON.
        Json.getMapper().registerModule(new JodaModule());
        Json.getMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Debug logging is on only for the TST and STG config keys; with the key PRD it is off.
        // State debugging is always off.
        Logger.setDebug(BuildConfig.WS_CONFIG_KEY.equals("TST") || BuildConfig.WS_CONFIG_KEY.equals("STG"), App.APP_TAG, App.TAG_PADDING);
        StateUtil.setDebug(false, App.APP_TAG, App.TAG_PADDING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.w("Application", "onConfigurationChanged");
        // The saved language is applied again after any configuration change, such as a rotation
        // or a system locale change.
        changeLanguage(getContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getDefaultSystemLanguage() {
        return defaultSystemLanguage;
    }

    public static LocalAccountManager getAccountManager() {
        return accountManager;
    }

    public static void changeLanguage(Context context) {
        Language language = PrefManager.getInstance().getLanguage();
        Configuration config = new Configuration();
        // The configuration starts from defaults, with only the locale then set. The saved
        // language's code becomes both the JVM default locale and the resources' locale.
        config.setToDefaults();

        Locale locale = new Locale(language.getLanguageCode());
        Locale.setDefault(locale);
        config.locale = locale;

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        Logger.w("Application", "System configuration changed");
    }

    public static boolean isScreenGrabbing() {
        return SCREEN_GRABBING;
    }
}
