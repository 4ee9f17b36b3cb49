/*
 * Reads and writes int values in the activity's default shared preferences. A key never saved
 * reads as 0, and apply writes in the background.
 */
package com.tortafen.halawiatmaghribiya.utils;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Int counters kept in the app's default shared preferences.
 */
public class Utils {

    public static int loadPreferences(String key, Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, 0);
    }

    public static void savePreferences(String key, int value, Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(key, value).apply();
    }
}
