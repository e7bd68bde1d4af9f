package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import kotlin.reflect.KClass

/**
 * Shared read paths for domain classes: the cache is tried first, then the database, and rows are
 * mapped to entities through MapperManager.
 */
abstract class DomainBase : Base() {
    companion object


    /*** common get methods ***/
    protected open suspend fun getCommonData(
        entityClass: KClass<out Any>,
        getById: Boolean,
        id: Int,
        withCache: Boolean
    ): Any? {
        var data: Any? = null
        when (getById) {
            true -> {
                var cacheEntity: CacheEntity<Any>? = null
                // Classes without a qualified name, such as local or anonymous ones, all fall back
                // to the same cache key.
                val entityFullName = entityClass.qualifiedName ?: ""
                when (withCache) {
                    true -> {
                        CacheHelper.getInstance {
                            // The first lookup for a class registers an empty CacheEntity, so
                            // later calls find the same instance.
                            cacheEntity = maps.getOrPut(
                                key = entityFullName,
                                defaultValue = CacheEntity(entityFullName)
                            ) as? CacheEntity<Any>
                            data = cacheEntity?.get(id)
                            if (data == null) {
                                data = DatabaseHelper.getInstance().let {
                                    (it.databaseEngine?.get(entityClass, id) ?: DbUtil.getBaseQuery(entityClass)
                                    ?.get(id))?.let { entityFromDb ->
                                        MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        data = DatabaseHelper.getInstance().let {
                            (it.databaseEngine?.get(entityClass, id) ?: DbUtil.getBaseQuery(entityClass)?.get(id))
                                ?.let { entityFromDb ->
                                    MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                }
                        }
                    }
                }
                // Only the by-id path goes through doAfterGet; the cast fails at runtime if the
                // mapped value is not a BaseEntity.
                return doAfterGet(data as BaseEntity?)
            }

            else -> {
                var cacheEntity: CacheEntity<Any>? = null
                val entityFullName = entityClass.qualifiedName ?: ""
                when (withCache) {
                    true -> {
                        CacheHelper.getInstance {
                            cacheEntity = maps.getOrPut(
                                key = entityFullName,
                                defaultValue = CacheEntity(entityFullName)
                            ) as? CacheEntity<Any>
                            // Without an id, the cache is read through its no-argument get.
                            data = cacheEntity?.get()
                            if (data == null) {
                                data = DatabaseHelper.getInstance().let {
                                    (it.databaseEngine?.get(entityClass) ?: DbUtil.getBaseQuery(entityClass)?.get())
                                        ?.let { entityFromDb ->
                                            MapperManager.getEntityToDbMapper(entityClass)
                                                .fromDbToEntity(entityFromDb)
                                        }
                                }
                            }
                        }
                    }

                    else -> {
                        DatabaseHelper.getInstance().let {
                            data = (it.databaseEngine?.get(entityClass) ?: DbUtil.getBaseQuery(entityClass)?.get())
                                ?.let { entityFromDb ->
                                    MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                }
                        }
                    }
                }
            }
        }
        // Null when neither the cache nor the database produced a value.
        return data
    }
    /*** common get methods ***/

    /*** get methods for each entity ***/

    /*** Where ***/
    //BaseEntity
    protected suspend fun <T : Any?> getCommon(entity: KClass<out BaseEntity>, whereClause: String, vararg condition: Any?) {
        // The hook's result is not returned to the caller.
        doAfterGet(
            entity = getSingle(
                entityClass = entity,
                where = whereClause,
                withCache = true,
                condition = condition
            )
        )
    }
    /*** Where ***/

    /*** get specified entity ***/
    //BaseEntity
    // the default entity is stored under the fixed id "ID"
    protected suspend inline fun <reified T : BaseEntity> getDefault(withCache: Boolean = true): T? {
        var data: T? = null
        when (withCache) {
            true -> {
                val entityFullName = T::class.qualifiedName ?: ""
                CacheHelper.getInstance {
                    // A new CacheEntity is stored back into maps so later calls reuse it.
                    val cacheEntity = maps[entityFullName] as? CacheEntity<T> ?: CacheEntity(entityFullName)
                    maps[entityFullName] = cacheEntity
                    data = cacheEntity.get("ID")
                    if (data == null) {
                        data = DatabaseHelper.getInstance().let {
                            (if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.get("ID")
                            else it.databaseEngine!!.get(T::class, "ID"))?.let { entityFromDb ->
                                MapperManager.getEntityToDbMapper<T>().fromDbToEntity(entityFromDb)
                            }
                        }
                        // A loaded entity is cached so the next call is served from memory; a null
                        // result is never cached.
                        data?.let { cacheEntity.put(data = it) }
                    }
                }

            }

            else -> {
                // With caching off, the cache is neither read nor written.
                data = DatabaseHelper.getInstance().let {
                    (if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.get("ID")
                    else it.databaseEngine!!.get(T::class, "ID"))?.let { entityFromDb ->
                        MapperManager.getEntityToDbMapper<T>().fromDbToEntity(entityFromDb)
                    }
                }
            }
        }
        // doAfterGet returns the entity unchanged unless a subclass overrides it.
        return doAfterGet(data)
    }
    /*** get specified entity ***/





    /*** post get actions ***/
    open fun <T : BaseEntity> doAfterGet(entity: T?): T? = entity
    /*** post get actions ***/

    /*** get methods for each entity ***/

}
