/*
 * Keeps settings in a shared-preferences file, mirrored by an in-memory map, and queues analytics
 * events in a Room table. init must run before any other call because both stores are
 * late-initialized. Reads consult only the map, so load has to fill it first.
 */
package com.selbevia.origo.analytics.data.sds.common

import android.content.Context
import android.content.SharedPreferences
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDao
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The analytics reporter's store: its values in shared preferences, read into memory by load(),
 * and the events not yet sent in the Mel Room database.
 */
object DataStore {
    private lateinit var prefs: SharedPreferences
    private lateinit var dao: MelSdsDao
    private val values = ConcurrentHashMap<String, Any>()

    fun init(context: Context, database: MelSdsDatabase) {
        prefs = context.getSharedPreferences("mel_sds", Context.MODE_PRIVATE)
        dao = database.melSdsDao()
    }

    fun load() {
        values.clear()
        // Null values are skipped because ConcurrentHashMap rejects null.
        prefs.all.forEach { (key, value) -> if (value != null) values[key] = value }
    }

    /**
     * The stored value is cast to String, so a key written by putLong throws ClassCastException
     * here. A missing key gives the default.
     */
    fun getString(key: String, defaultValue: String?): String? = values[key] as String? ?: defaultValue

    fun read(key: String): String? = getString(key, null)

    /**
     * An absent key reads as an empty string here, but as null through read.
     */
    fun readString(key: String): String? = getString(key, "")

    fun putString(key: String, value: String) {
        // The map changes at once while apply saves the file in the background, so readers see the
        // value before it is stored.
        values[key] = value
        prefs.edit().putString(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        values[key] = value
        prefs.edit().putLong(key, value).apply()
    }

    fun remove(key: String) {
        values.remove(key)
        prefs.edit().remove(key).apply()
    }

    fun clear() {
        values.clear()
        prefs.edit().clear().apply()
    }

    /**
     * True once the stored count reaches the limit; for example, 100 events with a limit of 100
     * gives true.
     */
    suspend fun isLimitReached(limit: Int): Boolean = dao.count() >= limit

    suspend fun saveEvent(name: String, payload: JSONObject, timestamp: Long, type: String) =
        dao.insertAll(arrayOf(MelSdsEntity(0, name, type, payload.toString(), timestamp)))

    suspend fun events(limit: Int): List<MelSdsEntity> = dao.selectPage(limit)

    suspend fun deleteEvents(names: List<String>) = dao.deleteByNames(names)

    suspend fun clearEvents() = dao.deleteAll()
}
