/*
 * Keeps typed values in one ConcurrentHashMap under string keys. Each getter returns the stored
 * value only when it has the expected type, and the default otherwise. Setters store the value as
 * given, with two exceptions. putBytes and getBytes copy the array both ways, so no caller shares
 * the stored one. putString removes the key when the value is null.
 */
package com.selbevia.origo.api.sds.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's key-value store for endpoint, positioning and sign-in settings, kept for the process.
 * The variants ending in 2 store under the same keys as the plain ones.
 */
object SecureStorage {
    private val values = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun save(key: String, value: String) {
        values[key] = value
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        // ConcurrentHashMap refuses null values, so a null is kept as an absent key, and getString
        // then returns the default.
        if (value == null) values.remove(key) else values[key] = value
    }

    @JvmStatic
    fun putString2(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun getString(key: String, defaultValue: String = ""): String = values[key] as? String ?: defaultValue

    @JvmStatic
    fun getString2(key: String, defaultValue: String): String = getString(key, defaultValue)

    @JvmStatic
    fun setFlag(key: String) {
        values[key] = true
    }

    @JvmStatic
    fun putKey(key: String) = setFlag(key)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        values[key] = value
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = values[key] as? Boolean ?: false

    @JvmStatic
    fun getBoolean2(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun putBytes(key: String, value: ByteArray) {
        // The array is cloned on the way in and again on the way out in getBytes, so later changes
        // to the caller's array do not reach the store.
        values[key] = value.clone()
    }

    @JvmStatic
    fun getBytes(key: String): ByteArray? = (values[key] as? ByteArray)?.clone()

    @JvmStatic
    fun putNumber(key: String, value: Long) {
        values[key] = value
    }

    @JvmStatic
    fun putLong2(key: String, value: Long) = putNumber(key, value)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = values[key] as? Long ?: defaultValue

    @JvmStatic
    fun putCount(key: String, value: Int) {
        values[key] = value
    }

    @JvmStatic
    fun putInt2(key: String, value: Int) = putCount(key, value)

    @JvmStatic
    fun getInt2(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    @JvmStatic
    fun putSiteIds(key: String, siteIds: List<String>) {
        // The set drops duplicates and order, so ["s1", "s1", "s2"] is stored as two ids.
        values[key] = HashSet(siteIds)
    }

    @JvmStatic
    fun putStringSet2(key: String, siteIds: List<String>) = putSiteIds(key, siteIds)

    @JvmStatic
    fun remove(key: String) {
        values.remove(key)
    }

    @JvmStatic
    fun remove2(key: String) = remove(key)

    /**
     * Stores args[1], a time in ms, under the key args[0]; the int arguments are ignored.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, id: Int, negatedId: Int, seed: Int): Any? {
        // args[1] must be a boxed Long; an Integer there throws ClassCastException.
        putNumber(args[0] as String, args[1] as Long)
        return null
    }
}
