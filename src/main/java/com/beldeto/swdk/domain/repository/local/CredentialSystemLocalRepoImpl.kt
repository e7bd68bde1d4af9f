/*
 * Stores and loads CredentialSystem entities, checking a shared in-memory cache before the
 * database and keeping both in step on writes and deletes. Each database call uses
 * DatabaseHelper's databaseEngine when it is set, and otherwise falls back to a DbUtil base query
 * for the entity class. Caches live in CacheEntity.maps, keyed by the entity's qualified class
 * name, so every caller of cacheEntityOf for the same type sees the same cache. deleteAllByUser
 * reads Credential records to decide which credential systems to remove.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelperExt
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

class CredentialSystemLocalRepoImpl : LocalRepoBase("CREDENTIAL_SYSTEM"), ICredentialSystemLocalRepo{

    override suspend fun getAccessibleCardSystemIDs(cardSystemId: String): List<Long> {
        // Ids that do not parse as Long are silently dropped rather than failing the call.
        return DatabaseHelperExt.getAccessibleCardSystemIDs(cardSystemId).mapNotNull { it.toLongOrNull() }
    }

    override suspend fun deleteAllByUser(userId: String): Boolean {
        // If there is no Credential of current user, it does not go into the deletion section
        CacheHelper.instance
        val credentials = cacheEntityOf<Credential>().getAll() ?: run {
            // Cache miss: load credentials from the database and refill the cache
            CacheHelper.instance
            val dbHelper = DatabaseHelper.instance
            val dbObjects = if (dbHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Credential::class)?.getAll()
            } else {
                dbHelper.databaseEngine!!.getAll(Credential::class)
            }
            val loaded = dbObjects?.mapNotNull {
                MapperManager.getEntityToDbMapper<Credential>().fromDbToEntity(it)
            } ?: emptyList()
            cacheEntityOf<Credential>().syncAll(loaded)
        }
        // A credential system is removed only if this user's credentials use it and no other
        // user's credentials do. For example, if user A has systems [1, 2] and user B has [2],
        // only 1 is deleted.
        val ids = credentials.filter { it.userId == userId }.mapNotNull { it.credentialSystemId }
        val leftCredenitalsIds = credentials.filter { it.userId != userId }.mapNotNull { it.credentialSystemId }
        // The exclusion is a set, but the list it is removed from keeps duplicates, so an id used
        // by two of this user's credentials is deleted twice.
        ids.minus(leftCredenitalsIds.toSet()).forEach {
            CacheHelper.instance
            cacheEntityOf<CredentialSystem>().delete(it)
            val dbHelper = DatabaseHelper.instance
            if (dbHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(CredentialSystem::class)?.delete(it)
            } else {
                dbHelper.databaseEngine!!.delete(CredentialSystem::class, it)
            }
        }
        // The result is true even when no system matched or a database delete returned false.
        return true
    }

    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        // The cache entry is removed before the database call, so it is gone whatever the database
        // result.
        cacheEntityOf<CredentialSystem>().delete(id)
        val dbHelper = DatabaseHelper.instance
        val deleted = if (dbHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialSystem::class)?.delete(id)
        } else {
            dbHelper.databaseEngine!!.delete(CredentialSystem::class, id)
        }
        // A null result, for example when no base query exists, is reported as false.
        return deleted ?: false
    }

    override suspend fun get(id: String): CredentialSystem? {
        CacheHelper.instance
        // Only non-null results are written back to the cache, so an id missing from both stores
        // reaches the database on every call.
        var credentialSystem = cacheEntityOf<CredentialSystem>().get(id)
        if (credentialSystem == null) {
            val dbHelper = DatabaseHelper.instance
            val dbObject = if (dbHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(CredentialSystem::class)?.get(id)
            } else {
                dbHelper.databaseEngine!!.get(CredentialSystem::class, id)
            }
            credentialSystem = dbObject?.let {
                MapperManager.getEntityToDbMapper<CredentialSystem>().fromDbToEntity(it)
            }
            if (credentialSystem != null) {
                CacheHelper.instance
                cacheEntityOf<CredentialSystem>().put(credentialSystem)
            }
        }
        return credentialSystem
    }

    override suspend fun set(entity: CredentialSystem): Boolean {
        CacheHelper.instance
        // The cache is updated before the entity is mapped, so a false return from a failed
        // mapping still leaves the entity cached.
        cacheEntityOf<CredentialSystem>().put(entity)
        val dbHelper = DatabaseHelper.instance
        val dbObject = MapperManager.getEntityToDbMapper<CredentialSystem>().fromEntityToDb(entity) ?: return false
        val saved = if (dbHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialSystem::class)?.set(dbObject)
        } else {
            dbHelper.databaseEngine!!.set(CredentialSystem::class, dbObject)
        }
        return saved ?: false
    }

    // Returns the shared cache for the given entity type, creating and registering it when missing
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : BaseEntity> cacheEntityOf(): CacheEntity<T> {
        val name = T::class.qualifiedName ?: ""
        val entity = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
        // The cache is written back on every call, which registers a newly created cache for the
        // type's name.
        CacheEntity.maps[name] = entity
        return entity
    }

}
