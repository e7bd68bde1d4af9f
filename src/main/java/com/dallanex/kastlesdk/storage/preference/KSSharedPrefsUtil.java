/*
 * Stores and reads typed values in one private Android SharedPreferences file for the SDK. Each
 * context-free accessor fetches the app context from DallanexManager on every call. When that
 * context is null, writes are skipped and reads return the caller's default, a new empty set or
 * map, or false. Writes use commit, so they run synchronously on the calling thread. Two overloads
 * take a Context directly and write to the same file without needing DallanexManager.
 */
package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every method reads and writes the same private preferences file, reached through the app context
 * held by DallanexManager.
 */
class KSSharedPrefsUtil {

    /**
     * Name of the single file shared by every method here; changing it makes all values written
     * under the old name unreadable through this class.
     */
    private static final String NATIVE_APP_PREFS = "ks_native_app_prefs";

    static void putString(String key, String value) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // The result of commit is not passed back to the caller, unlike reset and
            // removeSpecificKeyValue, which return it.
            context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    static String getString(String key, String defValue) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // An absent key yields defValue; a key written with a different type makes
            // SharedPreferences throw ClassCastException instead.
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getString(key, defValue);
        }
        return defValue;
    }

    static void putInt(String key, int value) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
        }
    }

    static int getInt(String key, int defValue) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
        }
        return defValue;
    }

    static void putLong(String key, long value) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
        }
    }

    /**
     * This overload does not need DallanexManager's context, so it can be used before one is set.
     * mContext must be non-null. It writes to the same file as the context-free methods.
     */
    static void putLong(Context mContext, String key, long value) {
        // Opening the file through the application context gives the same file whatever kind of
        // Context is passed in; a null mContext throws NullPointerException here.
        mContext.getApplicationContext()
                .getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    static long getLong(String key, long defValue) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getLong(key, defValue);
        }
        return defValue;
    }

    static void putBoolean(String key, boolean value) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }
    }


    /**
     * Boolean counterpart of the Context-taking putLong: it writes to the same file, works without
     * DallanexManager's context, and requires a non-null mContext.
     */
    static void putBoolean(Context mContext, String key, boolean value) {
        mContext.getApplicationContext()
                .getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value)
                .commit();
    }

    static boolean getBoolean(String key, boolean defValue) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
        }
        return defValue;
    }

    static void putStringSet(String key, Set<String> values) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).edit().putStringSet(key, values)
                    .commit();
        }
    }

    static Set<String> getStringSet(String key) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // When the key is absent, the new empty LinkedHashSet passed as the default is what
            // comes back, so an unset key and a missing context both give an empty set.
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getStringSet
                    (key, new LinkedHashSet<>());
        }
        return new LinkedHashSet<>();
    }

    static Map<String, ?> getAllKeys() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // Returns every entry in the file, with values of mixed types keyed by name; with no
            // context the caller gets an empty HashMap.
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE).getAll();
        }
        return new HashMap<>();
    }

    static boolean reset() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // Clears every key in this file in one commit. False comes back both when commit fails
            // and when there is no context, so the result does not tell these apart.
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .clear().commit();
        }
        return false;
    }

    static boolean removeSpecificKeyValue(String key) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // Returns commit's result, or false when no app context is available.
            return context.getSharedPreferences(NATIVE_APP_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .remove(key).commit();
        }
        return false;
    }

}
