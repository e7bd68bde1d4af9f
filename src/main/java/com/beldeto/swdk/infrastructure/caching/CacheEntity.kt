/*
 * Keeps entities of one type in an in-memory LRU cache, keyed by entity id with a per-type prefix.
 * The companion map hands out one shared instance per entity class. getAll and getAllByParent
 * return null until syncAll has stored a full list. An eviction or deleteAll clears that readiness
 * again, so callers must run syncAll before relying on a complete list.
 */
package com.beldeto.swdk.infrastructure.caching

import com.mayakapps.kache.InMemoryKache
import com.beldeto.swdk.domain.entities.base.BaseEntity

/**
 * A LRU cache for storing temporary data in memory.
 *
 */
class CacheEntity<T : BaseEntity>(name: String, size: Long = CACHE_SIZE) {
    // Variables
    private var isReadyForGetAll = false
    private var cacheSize = size

    /**
     * Clearing the flag on eviction stops getAll from returning a list that silently lacks the
     * evicted entry.
     */
    private val entryRemovedListener: (evicted: Boolean, key: String, oldValue: T, newValue: T?) -> Unit =
        { evicted, key, oldValue, newValue ->
            if (evicted) {
                isReadyForGetAll = false
            }
        }

    private val customCache: InMemoryKache<String, T> =
        InMemoryKache<String, T>(maxSize = cacheSize) {
            this.maxSize = cacheSize
            this.onEntryRemoved = entryRemovedListener
        }
    private val className: String

    init {
        className = name
        cacheSize = size
    }


    // private functions

    private fun getCacheKey(key: String) = "-$className-$key"

    private suspend fun getCurrentOnCache(): List<T> {
        return buildList {
            customCache.getKeys().forEach { key ->
                customCache.get(key)?.apply { add(this) }
            }
        }
    }


    // public functions
    suspend fun delete(key: String) {
        getCacheKey(key).let { customCache.remove(it) }
    }

    suspend fun deleteAll() {
        isReadyForGetAll = false
        customCache.trimToSize(0)
    }

    suspend fun firstOrNull(predicate: (T) -> Boolean): T? {
        getCurrentOnCache().forEach {
            if (predicate(it))
                return it
        }
        return null
    }

    suspend fun get(key: String): T? = getCacheKey(key).let { customCache.get(it) }
    /**
     * Returns null rather than an empty list, so callers can tell "not loaded" apart from "no
     * entities".
     */
    suspend fun getAll(): List<T>? = if (isReadyForGetAll) getCurrentOnCache() else null

    suspend fun getAllByParent(parentId: String): List<T>? {
        // An empty parentId matches nothing, so once the cache is ready this yields an empty list
        // instead of null.
        return getAll()?.filter { it.parentId == parentId && parentId.isNotEmpty() }
    }

    suspend fun put(value: T) {
        val key = getCacheKey(value.id)
        customCache.put(key, value)
    }

    suspend fun put(lst: List<T>) {
        lst.forEach {
            val key = getCacheKey(it.id)
            customCache.put(key, it)
        }
    }

    /**
     * The cached copy wins over the given one, and only missing entries are inserted. For example,
     * if the cache holds a1 and the call is sync([a2, b]), it returns [a1, b] and stores b.
     */
    suspend fun sync(lst: List<T>): List<T> {
        val newList = mutableListOf<T>()
        lst.forEach {
            val key = getCacheKey(it.id)
            customCache.get(key)?.also { x ->
                newList.add(x)
            } ?: kotlin.run {
                newList.add(it)
                customCache.put(key, it)
            }
        }
        return newList
    }

    suspend fun syncAll(lst: List<T>): List<T> {
        val r = sync(lst)
        isReadyForGetAll = true
        return r
    }


    companion object {
        const val CACHE_SIZE = 1000L
        val maps = mutableMapOf<String, CacheEntity<*>>()

        suspend inline fun clearAll() = maps.clear()

        @Suppress("UNCHECKED_CAST")
        inline fun <reified MEntity : BaseEntity> getInstance(): CacheEntity<MEntity> {
            val name = MEntity::class.qualifiedName ?: ""
            // A failed lookup or cast creates a new instance, which the next line stores over the
            // old entry.
            val entity = (maps[name] as? CacheEntity<MEntity>)
                ?: CacheEntity<MEntity>(name)
            maps[name] = entity
            return entity
        }
    }
}
