/*
 * Routes typed entity reads, writes, deletes and syncs to a per-type CacheEntity in the shared
 * CacheEntity.maps registry. Each generic method derives the key from its reified type argument,
 * fetches or builds that cache, stores it back, and delegates one call; clearAll instead empties
 * the whole registry.
 */
package com.beldeto.swdk.infrastructure.caching

import com.beldeto.swdk.domain.entities.base.BaseEntity

class CacheHelper private constructor() {
    companion object {
        /**
         * The private constructor keeps this the only instance; the cached data lives in
         * CacheEntity.maps, not in this class.
         */
        val instance = CacheHelper()
    }

    // Each entity type has its own CacheEntity, keyed by the type's qualified name and created on first use.
    suspend inline fun <reified T : BaseEntity> get(id: String): T? {
        // Types without a qualified name, such as anonymous classes, share one cache under the
        // empty-string key.
        val name = T::class.qualifiedName ?: ""
        // The cast checks only the CacheEntity class, since the type argument is erased at
        // runtime.
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        return cache.get(id)
    }

    suspend inline fun <reified T : BaseEntity> firstOrNull(noinline predicate: (T) -> Boolean): T? {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        return cache.firstOrNull(predicate)
    }

    /**
     * T is fixed at the call site, so an entity passed through a variable typed as BaseEntity
     * lands in the BaseEntity cache, not its subclass's.
     */
    suspend inline fun <reified T : BaseEntity> put(entity: T): Boolean {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        cache.put(entity)
        // Always true, whatever the cache did with the entity.
        return true
    }

    suspend inline fun <reified T : BaseEntity> put(lst: List<T>): Boolean {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        cache.put(lst)
        return true
    }

    suspend inline fun <reified T : BaseEntity> delete(id: String): Boolean {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        cache.delete(id)
        return true
    }

    suspend inline fun <reified T : BaseEntity> delete(entity: T): Boolean {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        // Removal goes by id alone, so any cached entity of type T with that id is removed.
        cache.delete(entity.id)
        return true
    }

    suspend inline fun <reified T : BaseEntity> deleteAll(): Boolean {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        cache.deleteAll()
        return true
    }

    suspend fun clearAll() {
        // Drops every type's cache; the next call for any type builds a new CacheEntity.
        CacheEntity.maps.clear()
    }

    suspend inline fun <reified T : BaseEntity> getAll(): List<T> {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        // A null result from the cache becomes an empty list, so callers never see null.
        return cache.getAll().orEmpty()
    }

    suspend inline fun <reified T : BaseEntity> getAllByParent(parentId: String): List<T> {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        return cache.getAllByParent(parentId).orEmpty()
    }

    suspend inline fun <reified T : BaseEntity> sync(lst: List<T>): List<T> {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        return cache.sync(lst)
    }

    suspend inline fun <reified T : BaseEntity> syncAll(lst: List<T>): List<T> {
        val name = T::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = cache
        return cache.syncAll(lst)
    }
}
