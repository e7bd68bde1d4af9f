/*
 * Stores, updates, deletes and reads entity values through SdsDao, with each schema string
 * replaced by its StringDecoder.sha256Hex form before it reaches the DAO. Values are serialised to
 * JSON with Gson and passed through valueCodec before they are written. Values read back are
 * passed through valueCodec again before they are returned. The codec's class and methods are
 * looked up by reflection once and kept in ReflectionCache, so every instance and call after the
 * first reuses them. saveIds and selectIds hash their keys the same way but skip the codec.
 */
package com.selbevia.origo.api.sds.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.selbevia.origo.analytics.device.ReflectionCache
import com.selbevia.origo.codec.StringDecoder
import java.lang.reflect.Constructor
import java.lang.reflect.Method

internal class SdsEntityRepository(private val repository: SdsDao) {
    // Transforms values before they are stored and after they are read; its class is resolved at runtime
    private val valueCodec: Any = try {
        // The constructor is looked up only when this cache key is empty; afterwards every new
        // repository reuses it.
        var constructor = ReflectionCache.cache[1348934866]
        if (constructor == null) {
            constructor = (ReflectionCache.resolveClass(
                (Color.rgb(0, 0, 0) + 16777216).toChar(),
                38 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                (android.os.Process.myTid() shr 22) + 66
            ) as Class<*>).getDeclaredConstructor()
            ReflectionCache.cache[1348934866] = constructor
        }
        (constructor as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        // Reflection wraps the codec's own exception, so its cause is rethrown. A failure here
        // means the repository itself cannot be built.
        throw e.cause ?: e
    }

    suspend fun saveEntry(id: Long, data: Any?, schema: String) {
        // Gson writes null data as the text null, so a null payload is still transformed and
        // stored.
        val json = data.toJson()
        val value: String = try {
            // This cache key is shared with updateEntry, so whichever call resolves the write
            // method first supplies it to the other.
            var method = ReflectionCache.cache[2079571839]
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                    View.combineMeasuredStates(0, 0) + 38,
                    TextUtils.indexOf("", '0', 0) + 67
                ) as Class<*>).getMethod("", String::class.java)
                ReflectionCache.cache[2079571839] = method
            }
            (method as Method).invoke(valueCodec, json) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Only the hashed schema is stored with the row, so reads must hash the same schema string
        // to find it again.
        repository.insertEntities(arrayOf(OrigoSdsEntity(id, value, StringDecoder.sha256Hex(schema))))
    }

    suspend fun updateEntry(id: Long, data: Any?, schema: String) {
        // The hash is computed first and used only as the match key, together with id, for the DAO
        // update.
        val hashedSchema = StringDecoder.sha256Hex(schema)
        val json = data.toJson()
        val value: String = try {
            var method = ReflectionCache.cache[2079571839]
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    Drawable.resolveOpacity(0, 0).toChar(),
                    38 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    67 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                ) as Class<*>).getMethod("", String::class.java)
                ReflectionCache.cache[2079571839] = method
            }
            (method as Method).invoke(valueCodec, json) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        repository.updateEntry(id, hashedSchema, value)
    }

    suspend fun deleteEntry(id: Int, schema: String) {
        // The row is matched by id and hashed schema; no codec call is needed to delete.
        repository.deleteEntry(id, StringDecoder.sha256Hex(schema))
    }

    suspend fun selectEntry(schema: String): String {
        // An empty string is returned, without calling the codec, when the DAO has no value under
        // the hashed schema.
        repository.selectValue(StringDecoder.sha256Hex(schema)) ?: return ""
        val stored = repository.selectValue(StringDecoder.sha256Hex(schema))!!
        return try {
            // Reads use a separate cache key from writes, which selectEntries shares.
            var method = ReflectionCache.cache[1234168187]
            if (method == null) {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                method = (ReflectionCache.resolveClass(
                    Color.alpha(0).toChar(),
                    38 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 66
                ) as Class<*>).getMethod("", String::class.java)
                ReflectionCache.cache[1234168187] = method
            }
            (method as Method).invoke(valueCodec, stored) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    suspend fun selectEntries(id: Int, schema: String): List<String> {
        val values = ArrayList<String>()
        // Each stored value is transformed in the order the DAO returns it, so three rows give
        // three strings. A codec failure on any row throws and discards the whole list.
        for (stored in repository.selectIds(id, StringDecoder.sha256Hex(schema))) {
            val value = try {
                var method = ReflectionCache.cache[1234168187]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        TextUtils.getOffsetAfter("", 0).toChar(),
                        37 - MotionEvent.axisFromString(""),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 66
                    ) as Class<*>).getMethod("", String::class.java)
                    ReflectionCache.cache[1234168187] = method
                }
                (method as Method).invoke(valueCodec, stored)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values.add(value as String)
        }
        return values
    }

    suspend fun saveIds(ids: List<String>) {
        // Each id is hashed on its own, so the hashes stay in the same order as the input.
        repository.insertIds(ids.map { StringDecoder.sha256Hex(it) })
    }

    suspend fun selectIds(schema: String): List<String> {
        // The DAO's strings are returned as given, without a codec call.
        return repository.selectIdsByKey(StringDecoder.sha256Hex(schema))
    }

}

/**
 * A new Gson instance is created on every call.
 */
private fun Any?.toJson(): String = Gson().toJson(this).toString()
