/*
 * Stores sensors in a shared in-memory cache backed by a database, reading through the cache and
 * writing to both. Each cache is looked up by the entity's qualified class name. Database calls go
 * to the helper's database engine when one is set, and otherwise to the DbUtil base query for that
 * class. MapperManager converts between stored objects and entities. Deleting by organization
 * first checks users, then walks credential systems down to their sensors.
 */
package com.beldeto.swdk.domain.repository.local.sensor

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorLocalRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class SensorLocalRepoImpl : LocalRepoBase("SENSOR_LOCAL"), ISensorLocalRepo {

    // Looks up the shared cache for T, creating and registering it when missing
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : BaseEntity> cacheEntity(): CacheEntity<T> {
        CacheHelper.instance
        // Keying by qualified class name means every caller asking for the same entity type shares
        // one cache instance.
        val name = T::class.qualifiedName ?: ""
        // An entry that is missing, or fails the cast, is replaced by a new cache, and that cache
        // is written back into the shared map.
        val entity = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        CacheEntity.maps[name] = entity
        return entity
    }

    private inline fun <reified T : BaseEntity> dbGet(id: String): T? {
        val helper = DatabaseHelper.instance
        // The same engine-or-fallback choice is repeated in every database helper here; a null
        // base query makes the result null.
        val dbObject = if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.get(id)
        } else {
            helper.databaseEngine!!.get(T::class, id)
        }
        // A missing row stays null, so callers can tell "not found" from a mapped entity.
        return dbObject?.let { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    private inline fun <reified T : BaseEntity> dbGetAll(): List<T> {
        val helper = DatabaseHelper.instance
        val all = if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.getAll()
        } else {
            helper.databaseEngine!!.getAll(T::class)
        }
        // Rows the mapper turns into null are dropped, and a missing query yields an empty list
        // instead of null.
        return all?.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) } ?: emptyList()
    }

    private inline fun <reified T : BaseEntity> dbGetAllByParent(parentId: String): List<T> {
        val helper = DatabaseHelper.instance
        val all = if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
        } else {
            helper.databaseEngine!!.getAllByParent(T::class, parentId)
        }
        return all?.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) } ?: emptyList()
    }

    /**
     * The cache entry goes first, so the result reflects only the database delete; false when no
     * base query exists.
     */
    override suspend fun delete(id: String): Boolean {
        cacheEntity<Sensor>().delete(id)
        val helper = DatabaseHelper.instance
        return if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.delete(id) ?: false
        } else {
            helper.databaseEngine!!.delete(Sensor::class, id)
        }
    }

    /**
     * Each list is read from the cache, and on a cache miss it is loaded from the database and
     * synced into the cache.
     */
    override suspend fun deleteAllByOrg(orgId: String): Boolean {
        val users = cacheEntity<User>().getAll()
            ?: dbGetAll<User>().let { cacheEntity<User>().syncAll(it) }

        // Sensors are kept while any user still belongs to the organization
        if (users.any { it.organizationId == orgId }) {
            return false
        }

        val systems = cacheEntity<CredentialSystem>().getAll()
            ?: dbGetAll<CredentialSystem>().let { cacheEntity<CredentialSystem>().syncAll(it) }

        // companyId is compared as text, so a companyId of 42 matches orgId "42"; the sensors of
        // each matching system are gathered by parent id.
        val sensors = systems.filter { it.companyId.toString() == orgId }.let { orgSystems ->
            val parent = orgSystems.map { it.id }
            parent.flatMap { systemId ->
                cacheEntity<Sensor>().getAllByParent(systemId)
                    ?: dbGetAllByParent<Sensor>(systemId).let { cacheEntity<Sensor>().sync(it) }
            }.map { it.id }
        }

        // False means either users remain in the organization or there were no sensors to remove.
        if (sensors.isEmpty()) {
            return false
        }

        // Individual delete results are ignored, so true is returned once at least one sensor id
        // was found.
        sensors.forEach { delete(it) }

        return true
    }

    override suspend fun get(id: String): Sensor? {
        // On a cache miss, an entity found in the database is put into the cache before it is
        // returned.
        val entity = cacheEntity<Sensor>().get(id) ?: dbGet<Sensor>(id)?.apply {
            cacheEntity<Sensor>().put(this)
        }
        return entity
    }

    override suspend fun getAll(): List<Sensor> {
        return cacheEntity<Sensor>().getAll()
            ?: dbGetAll<Sensor>().let { cacheEntity<Sensor>().syncAll(it) }
    }

    override suspend fun removeAll(): Boolean {
        // The cache is cleared even when the database call returns false.
        cacheEntity<Sensor>().deleteAll()
        val helper = DatabaseHelper.instance
        return if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.deleteAll() ?: false
        } else {
            helper.databaseEngine!!.deleteAll(Sensor::class)
        }
    }

    override suspend fun set(entity: Sensor): Boolean {
        cacheEntity<Sensor>().put(entity)
        val helper = DatabaseHelper.instance
        // The cache already holds the entity at this point, so a null mapping returns false with
        // the cache updated.
        val dbObject = MapperManager.getEntityToDbMapper<Sensor>().fromEntityToDb(entity) ?: return false
        return if (helper.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.set(dbObject) ?: false
        } else {
            helper.databaseEngine!!.set(Sensor::class, dbObject)
        }
    }
}
