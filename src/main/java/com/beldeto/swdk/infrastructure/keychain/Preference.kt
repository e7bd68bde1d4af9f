/*
 * Wraps a private-mode SharedPreferences file named by name, opened lazily on first use. It adds
 * typed getters with defaults and operator forms, so callers can write prefs[key] = value and key
 * in prefs. Every write goes through apply, which queues it instead of writing synchronously.
 */
package com.beldeto.swdk.infrastructure.keychain

import android.content.Context
import android.content.SharedPreferences

/**
 * Is a convenience class to use SharedPreferences
 */
class Preference constructor(
    private val context: Context,
    private val name: String
) {
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }

    fun clear() = run { prefs.edit().clear().apply() }

    operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    fun getString(key: String, default: String = ""): String {
        // Falls back to default if the stored value is null.
        return prefs.getString(key, default) ?: default
    }

    fun getBool(key: String, default: Boolean = false): Boolean {
        return prefs.getBoolean(key, default)
    }

    fun remove(key: String): Unit {
        prefs.edit().remove(key).apply()
    }

    /**
     * A Double is stored as a Float and loses precision. A value of any type not listed puts
     * nothing, so the closing apply commits no change.
     */
    operator fun set(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value).apply()
            is Int -> editor.putInt(key, value).apply()
            is Long -> editor.putLong(key, value).apply()
            is Double -> editor.putFloat(key, value.toFloat()).apply()
            is Float -> editor.putFloat(key, value).apply()
            is Boolean -> editor.putBoolean(key, value).apply()
        }
        editor.apply()
    }
}
