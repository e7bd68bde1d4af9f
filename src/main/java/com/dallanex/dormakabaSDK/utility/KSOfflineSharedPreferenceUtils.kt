/*
 * Stores and reads single values in two private SharedPreferences files reached through
 * OfflineLockManager.applicationContext. The main file serves every put, get, remove and reset,
 * and getConfigString alone reads the config file. Preferences are fetched again on each call, so
 * a context set later takes effect at the next call. Writes use commit, which blocks until
 * written.
 */
package com.dallanex.dormakabaSDK.utility

import android.content.Context
import android.content.SharedPreferences

import com.dallanex.dormakabaSDK.OfflineLockManager
import com.dallanex.dormakabaSDK.logger.OFSLogger

internal object KSOfflineSharedPreferenceUtils {

    /**
     * Returns null while the application context is null, which turns writes into no-ops.
     */
    private fun getSharedPreference(): SharedPreferences? {
        return OfflineLockManager.applicationContext?.getSharedPreferences(
            "ks_native_app_prefs",
            Context.MODE_PRIVATE
        )
    }

    fun putString(key: String, value: String) {
        getSharedPreference()?.run {
            edit().putString(key, value).commit()
        }
    }

    fun getString(key: String, defValue: String): String? {
        getSharedPreference()?.run {
            // This return leaves getString itself, so the default below is reached only without
            // preferences.
            return getString(key, defValue)
        }
        return defValue
    }

    fun putBoolean(key: String, value: Boolean) {
        getSharedPreference()?.run {
            edit().putBoolean(key, value).commit()
        }
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        getSharedPreference()?.run {
            return getBoolean(key, value)
        } ?: run {
            OFSLogger.i("OFSPreferences", "getBoolean: context null")
        }
        return value
    }

    fun putInt(key: String, value: Int?) {
        getSharedPreference()?.run {
            // A null value is stored as 0.
            edit().putInt(key, value ?: 0).commit()
        }
    }

    fun getInt(key: String, value: Int?): Int {
        getSharedPreference()?.run {
            return getInt(key, value ?: 0)
        }
        // Without storage this returns the passed default, or 0 when it is null.
        return value ?: 0
    }

    fun removeSpecificKeyValue(key: String): Boolean {
        getSharedPreference()?.run {
            return edit().remove(key).commit()
        }
        return false
    }

    fun reset(): Boolean {
        getSharedPreference()?.run {
            // Clears only the main file; the config file stays intact.
            return edit().clear().commit()
        }
        return false
    }

    fun getConfigString(key: String, defValue: String): String? {
        OfflineLockManager.applicationContext?.run {
            return getSharedPreferences("ks_config_app_prefs", Context.MODE_PRIVATE)
                .getString(key, defValue)
        }
        return defValue
    }
}
