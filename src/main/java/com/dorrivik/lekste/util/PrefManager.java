/*
 * Reads and writes the app's chosen language and its settings object in the default shared
 * preferences. getInstance lazily builds one shared instance from the application context, and the
 * public constructor can also build others over the same store. Settings are kept as a JSON string
 * and parsed back into a Settings object on each read.
 */
package com.dorrivik.lekste.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import apputils.library.utility.Json;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.Settings;

/**
 * Manages shared preferences for this application
 */
public class PrefManager {
    private static final String LANGUAGE = "language";
    private static final String SETTINGS = "settings";

    private static PrefManager mInstance;

    private SharedPreferences mPreferences;

    public static PrefManager getInstance() {
        if (mInstance == null) {
            mInstance = new PrefManager(App.getContext());
        }

        return mInstance;
    }

    public PrefManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Language getLanguage() {
        // With no stored language, the fallback is the system language when Language knows it,
        // else the first entry of the languages array resource; the stored or fallback
        // language-and-country code is then resolved back to a Language.
        String defaultLocale = App.getDefaultSystemLanguage();
        if (Language.contains(defaultLocale)) {
            defaultLocale = Language.getLanguageByCode(defaultLocale).getLanguageAndCountryCode();
        } else {
            defaultLocale = App.getContext().getResources().getStringArray(R.array.languages)[0];
        }
        return Language.getLanguageByLanguageAndCountryCode(mPreferences.getString(LANGUAGE, defaultLocale));
    }

    public void setLanguage(Language language) {
        // commit writes synchronously, so the value is saved by the time this returns.
        mPreferences.edit().putString(LANGUAGE, language.getLanguageAndCountryCode()).commit();
    }

    public Settings getSettings() {
        String json = mPreferences.getString(SETTINGS, "");

        // When settings were never saved, null is returned, so callers must handle a missing
        // Settings.
        if (!json.equals("")) {
            return Json.toObject(json, Settings.class);
        }

        return null;
    }

    public void setSettings(Settings settings) {
        mPreferences.edit().putString(SETTINGS, Json.fromObject(settings)).commit();
    }
}
