/*
 * Keeps the app's default SharedPreferences in one process-wide instance, which init must create
 * before getInstance returns anything but null. String reads and writes go straight to that store.
 */
package com.valledor.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new AppPreferences(context);
    }

    private SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a getString that
     * follows already sees the value.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
