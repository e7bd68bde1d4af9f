/*
 * Stores and reads settings in one private SharedPreferences file, opening it on every call
 * through the context held by KSNfcManager. When that context is null, the put methods do nothing,
 * the get methods return the caller's default, and reset and removeSpecificKeyValue return false.
 * Writes use commit, so they reach disk before returning, and the put methods discard its result.
 * The read-only properties at the end wrap the getters with fixed keys and defaults, and Utility
 * reads them to style its notifications.
 */
package com.dallanex.nfcsdk.preferences

import android.content.Context
import android.content.SharedPreferences

import com.dallanex.nfcsdk.KSNfcManager

import java.util.HashMap

/**
 * Utility for Save/Get data from Shared Preferences
 *
 */
object KSSharedPrefsNFCUtil {

    /**
     * Every method opens this same file, so all keys share one namespace and reset clears all of
     * them.
     */
    private const val KSNativeAppPreferencesFileName = "ks_native_app_prefs"

    /**
     * Read anew on every access; null when the key has never been stored.
     */
    val primaryUserCardHolderId get() = getString("primary_user_card_holder_id", null)

    fun putString(key: String, value: String?) {
        KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.putString(key, value)
            ?.commit()
    }

    fun getString(key: String, defaultValue: String?): String? {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.getString(key, defaultValue)
            ?: defaultValue
    }

    fun putInt(key: String, value: Int) {
        KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.putInt(key, value)
            ?.commit()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.getInt(key, defaultValue)
            ?: defaultValue
    }

    fun putLong(key: String, value: Long) {
        KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.putLong(key, value)
            ?.commit()
    }

    /**
     * Unlike the two-argument putLong, this takes the context from the caller and uses its
     * application context, so it does not depend on KSNfcManager; a null context makes it do
     * nothing.
     */
    fun putLong(context: Context?, key: String, value: Long) {
        val applicationContext = context?.applicationContext
        applicationContext?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)?.edit()?.apply {
            // Inside apply the receiver is the Editor, so this resolves to the Editor's putLong,
            // not to this object's overload.
            putLong(key, value)?.commit()
        }
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.getLong(key, defaultValue)
            ?: defaultValue
    }

    fun putBoolean(key: String, value: Boolean) {
        KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.putBoolean(key, value)
            ?.commit()
    }

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        val applicationContext = context?.applicationContext
        applicationContext?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean(key, value)?.commit()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.getBoolean(key, defaultValue)
            ?: defaultValue
    }

    fun putStringSet(key: String, value: MutableSet<String>?) {
        KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.putStringSet(key, value)
            ?.commit()
    }

    /**
     * Returns an empty set when the key is missing or there is no context; a stored set comes
     * straight from SharedPreferences, which expects callers not to modify it.
     */
    fun getStringSet(key: String): MutableSet<String> {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.getStringSet(key, mutableSetOf())
            ?: mutableSetOf()
    }

    /**
     * Returns every stored entry mapped to its value, or an empty map when there is no context.
     */
    fun getAllKeys(): Map<String, *> {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)?.all
            ?: HashMap<String, Any?>()
    }

    /**
     * Also removes the notification settings read below, so Utility falls back to its defaults
     * afterwards.
     */
    fun reset(): Boolean {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.clear()
            ?.commit()
            ?: false
    }

    fun removeSpecificKeyValue(key: String): Boolean {
        return KSNfcManager.getApplicationContext()
            ?.getSharedPreferences(KSNativeAppPreferencesFileName, Context.MODE_PRIVATE)
            ?.edit()
            ?.remove(key)
            ?.commit()
            ?: false
    }

    /**
     * Java callers see getIsNotificationColorConfigured. The flag separates a stored color of 0
     * from no color being set, because notificationColor also defaults to 0.
     */
    @get:JvmName("getIsNotificationColorConfigured")
    val isNotificationColorConfigured: Boolean
        get() = getBoolean("notification_color_is_configured", false)

    val notificationColor: Int
        get() = getInt("notification_color", 0)

    /**
     * A missing value becomes an empty string, which Utility treats as no title being configured.
     */
    val notificationContentTitle: String
        get() = getString("notification_content_title", "") ?: ""

    val notificationSmallIconResId: Int
        get() = getInt("notification_small_icon_res_id", 0)
}
