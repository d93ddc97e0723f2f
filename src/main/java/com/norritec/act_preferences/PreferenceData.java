/*
 * Stores the app language and country as strings under "language" and "country" in the shared
 * "pref" file. It turns them back into a Locale and falls back to the system locale when no
 * language is set.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.fileutil.PrefsStore;

/**
 * The app language chosen in the preferences.
 */
public class PreferenceData {

    /**
     * The saved language, else the system locale.
     */
    public static Locale getLocale(Context context) {
        SharedPreferences prefs = PrefsStore.getPrefs(context);
        String language = prefs.getString("language", "");
        // A missing or empty language means follow the system locale, whatever country is stored.
        if (language.length() == 0)
            return Locale.getDefault();
        return new Locale(language, prefs.getString("country", ""));
    }

    /**
     * Saves the app language; an empty language means the system locale.
     */
    public static void saveLocale(Context context, String language, String country) {
        // commit writes synchronously, so the choice is on disk before the caller goes on, for
        // example to finish and restart.
        PrefsStore.getPrefs(context).edit().putString("language", language).putString("country", country).commit();
    }
}
