package com.liftric.kvault

import android.content.Context
import android.content.SharedPreferences

/**
 * Stand-in for KVault (its Android build is not served): the key-value vault the SWDK keeps its
 * keys in, here a private SharedPreferences file. Only the members the SWDK calls.
 */
class KVault(context: Context, fileName: String? = null) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(fileName ?: "kvault", Context.MODE_PRIVATE)

    fun set(key: String, stringValue: String): Boolean = prefs.edit().putString(key, stringValue).commit()
    fun set(key: String, intValue: Int): Boolean = prefs.edit().putInt(key, intValue).commit()
    fun set(key: String, longValue: Long): Boolean = prefs.edit().putLong(key, longValue).commit()
    fun set(key: String, floatValue: Float): Boolean = prefs.edit().putFloat(key, floatValue).commit()
    fun set(key: String, doubleValue: Double): Boolean =
        prefs.edit().putLong(key, doubleValue.toRawBits()).commit()
    fun set(key: String, boolValue: Boolean): Boolean = prefs.edit().putBoolean(key, boolValue).commit()

    fun string(forKey: String): String? = value(forKey) { prefs.getString(forKey, null) }
    fun int(forKey: String): Int? = value(forKey) { prefs.getInt(forKey, 0) }
    fun long(forKey: String): Long? = value(forKey) { prefs.getLong(forKey, 0) }
    fun float(forKey: String): Float? = value(forKey) { prefs.getFloat(forKey, 0f) }
    fun double(forKey: String): Double? = value(forKey) { Double.fromBits(prefs.getLong(forKey, 0)) }
    fun bool(forKey: String): Boolean? = value(forKey) { prefs.getBoolean(forKey, false) }

    fun deleteObject(forKey: String): Boolean = prefs.edit().remove(forKey).commit()
    fun clear(): Boolean = prefs.edit().clear().commit()

    /** A missing key, or one stored as another type, reads as null. */
    private inline fun <T> value(key: String, read: () -> T): T? =
        if (prefs.contains(key)) runCatching(read).getOrNull() else null
}
