/*
 * Reads and writes the private "ks_config_app_prefs" SharedPreferences file, fetching the app
 * context from DallanexManager on each call. When that context is null, every method degrades
 * quietly: puts do nothing, gets return the caller's default, and remove returns false. All
 * methods are package-private, so only the config package reaches the file directly.
 */
package com.dallanex.kastlesdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallanex.kastlesdk.DallanexManager;

public class KSConfigurationPreferenceUtil {
    /**
     * Changing this name switches to a fresh file and leaves all earlier saved settings unread.
     */
    private final static String SHARED_PREF_PROFILE_NAME = "ks_config_app_prefs";

    static void putString(String key, String value) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously and blocks the calling thread until the disk write ends;
            // its boolean result is discarded here.
            preferences.edit()
                    .putString(key, value)
                    .commit();
        }
    }

    static String getString(String key, String defValue) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            return preferences.getString(key, defValue);
        }
        return defValue;
    }

    static void putInt(String key, int val) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            // Same synchronous commit as putString, with its result likewise discarded.
            preferences.edit().putInt(key, val).commit();
        }
    }

    static int getInt(String key, int defVal) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            // SharedPreferences.getInt throws ClassCastException if the key holds a non-int value,
            // which cannot happen when each key is written through one typed wrapper.
            return preferences.getInt(key, defVal);
        }
        return defVal;
    }

    static void putBoolean(String key, boolean val) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            // Synchronous commit, result discarded.
            preferences.edit().putBoolean(key, val).commit();
        }
    }

    static boolean getBoolean(String key, boolean defVal) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defVal);
        }
        return defVal;
    }

    static boolean removeSpecificKeyValue(String key) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_PROFILE_NAME, Context.MODE_PRIVATE);
            // Unlike the put methods, this returns commit's success flag to the caller.
            return preferences.edit()
                    .remove(key)
                    .commit();
        }
        return false;
    }
}
