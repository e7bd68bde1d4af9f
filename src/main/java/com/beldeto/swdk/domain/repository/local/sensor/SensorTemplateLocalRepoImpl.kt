package com.beldeto.swdk.domain.repository.local.sensor

import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorTemplateLocalRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

/**
 * [SensorTemplateLocalRepoImpl]
 *
 * Local Data Layer (Repository) : DataBase + Memory
 */
class SensorTemplateLocalRepoImpl : LocalRepoBase("SENSOR_TEMPLATE_LOCAL"), ISensorTemplateLocalRepo {

    /**
     * Returns the in-memory cache of [SensorTemplate] objects, registering a new one if none exists yet.
     */
    private fun sensorTemplateCache(): CacheEntity<SensorTemplate> {
        CacheHelper.instance
        val key = SensorTemplate::class.qualifiedName ?: ""
        // The cast cannot check the generic type, so any CacheEntity stored under this key is used
        // as a SensorTemplate cache.
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[key] as? CacheEntity<SensorTemplate> ?: CacheEntity(key)
        // Writing the entry back means later calls reuse the cache created here.
        CacheEntity.maps[key] = cache
        return cache
    }

    /**
     * Reads the raw database row of the [SensorTemplate] with the given [id].
     */
    private fun getRawFromDb(id: String): Any? {
        val database = DatabaseHelper.instance
        // Without a database engine, the base query is used instead; if that query is also absent,
        // the result is null.
        return if (database.databaseEngine == null) {
            DbUtil.getBaseQuery(SensorTemplate::class)?.get(id)
        } else {
            database.databaseEngine!!.get(SensorTemplate::class, id)
        }
    }

    /**
     * Reads all [SensorTemplate] rows from the database and maps them to entities, skipping rows that can't be mapped.
     */
    private fun getAllFromDb(): List<SensorTemplate> {
        val database = DatabaseHelper.instance
        val raws = if (database.databaseEngine == null) {
            DbUtil.getBaseQuery(SensorTemplate::class)?.getAll()
        } else {
            database.databaseEngine!!.getAll(SensorTemplate::class)
        }
        // Rows the mapper returns null for are dropped, and a null row list gives an empty list.
        return raws?.mapNotNull { MapperManager.getEntityToDbMapper<SensorTemplate>().fromDbToEntity(it) } ?: emptyList()
    }

    /**
     * [get] Retrieves a [SensorTemplate] based on an [id] from the cache, falling back to the database
     * @param id the id of the [SensorTemplate]
     * @return [SensorTemplate]
     */
    override suspend fun get(id: String): SensorTemplate? {
        return when (val cacheEntity = sensorTemplateCache().get(id)) {
            null -> {
                // On a cache miss, only a row that maps to an entity is cached; a missing or
                // unmappable row returns null, so the next call reads the database again.
                when (val raw = getRawFromDb(id)) {
                    null -> null
                    else -> when (val entity = MapperManager.getEntityToDbMapper<SensorTemplate>().fromDbToEntity(raw)) {
                        null -> null
                        else -> entity.also { sensorTemplateCache().put(it) }
                    }
                }
            }
            else -> cacheEntity
        }
    }

    /**
     * [getAll] Retrieves the [SensorTemplate] objects from the cache, falling back to the database
     *
     * @return a [List] of [SensorTemplate]
     */
    override suspend fun getAll(): List<SensorTemplate> {
        return when (val cacheEntity = sensorTemplateCache().getAll()) {
            // Only a null from the cache triggers a database load; whatever syncAll returns is
            // what callers get.
            null -> sensorTemplateCache().syncAll(getAllFromDb())
            else -> cacheEntity
        }
    }

    /**
     * [set] Stores a [SensorTemplate] in the cache and the database
     * @param entity represents a [SensorTemplate] model object
     * @return a [Boolean] representing whether the [SensorTemplate] was stored in the database or not
     */
    override suspend fun set(entity: SensorTemplate): Boolean {
        // The cache is updated before the write, so it keeps the entity even when this returns
        // false.
        sensorTemplateCache().put(entity)
        val database = DatabaseHelper.instance
        return when (val raw = MapperManager.getEntityToDbMapper<SensorTemplate>().fromEntityToDb(entity)) {
            // An entity that cannot be mapped is never written to the database.
            null -> false
            else -> (if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(SensorTemplate::class)?.set(raw)
            } else {
                database.databaseEngine!!.set(SensorTemplate::class, raw)
            }) ?: false
        }
    }

    /**
     * [delete] Removes a [SensorTemplate] from the cache/db based on an [id]
     * @param id the id of the [SensorTemplate]
     * @return a [Boolean] representing whether the [SensorTemplate] object was deleted or not
     */
    override suspend fun delete(id: String): Boolean {
        // The cache entry is removed even if the database delete fails or has no query to run.
        sensorTemplateCache().delete(id)
        val database = DatabaseHelper.instance
        return (if (database.databaseEngine == null) {
            DbUtil.getBaseQuery(SensorTemplate::class)?.delete(id)
        } else {
            database.databaseEngine!!.delete(SensorTemplate::class, id)
        }) ?: false
    }

    /**
     * [removeAll] Empties the cache and the database table that represents the [SensorTemplate] objects
     * @return a [Boolean] representing whether the [SensorTemplate] table was deleted or not.
     */
    override suspend fun removeAll(): Boolean {
        // The cache is cleared even when the table clear returns false.
        sensorTemplateCache().deleteAll()
        val database = DatabaseHelper.instance
        return (if (database.databaseEngine == null) {
            DbUtil.getBaseQuery(SensorTemplate::class)?.deleteAll()
        } else {
            database.databaseEngine!!.deleteAll(SensorTemplate::class)
        }) ?: false
    }
}
