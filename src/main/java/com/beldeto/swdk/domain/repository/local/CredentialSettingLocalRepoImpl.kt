/*
 * Stores CredentialSetting records in two tiers: an in-memory CacheEntity, kept in the shared
 * CacheEntity.maps under the class's qualified name, in front of the DatabaseHelper store. Most
 * methods first find that cache entry, or create and register one, and then use it before or after
 * the database. Reads try the cache first, fall back to the database and refill the cache on a
 * hit. Writes and deletes change the cache first and then the database.
 */
package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSettingLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper

internal class CredentialSettingLocalRepoImpl : LocalRepoBase(), ICredentialSettingLocalRepo {
    /**
     * The credential id is used directly as the setting's id, so one credential maps to at most
     * one setting.
     */
    override suspend fun getCredentialSetting(credentialId: String): CredentialSetting? =
        get(credentialId)

    override suspend fun delete(id: String): Boolean {
        val cacheKey = CredentialSetting::class.qualifiedName ?: ""
        CacheHelper.instance
        // The as? cast only checks that the entry is a CacheEntity. If the entry is absent or of
        // another type, a new CacheEntity replaces it in the map before delete runs.
        CacheEntity.maps[cacheKey]
            ?.let { it as? CacheEntity<CredentialSetting> }
            .let { it ?: CacheEntity(cacheKey) }.apply {
                CacheEntity.maps[cacheKey] = this
            }.delete(id)

        // The result reflects only the database delete. The cached copy has already been removed
        // either way.
        return DatabaseHelper.instance.delete<CredentialSetting>(id)
    }

    override suspend fun get(id: String): CredentialSetting? {
        val cacheKey = CredentialSetting::class.qualifiedName ?: ""
        CacheHelper.instance
        return CacheEntity.maps[cacheKey]
            ?.let { it as? CacheEntity<CredentialSetting> }
            .let { it ?: CacheEntity(cacheKey) }.apply {
                CacheEntity.maps[cacheKey] = this
            }.get(id) ?: run {
            val dbEntity =
                DatabaseHelper.instance.get<CredentialSetting>(id) ?: return null
            return dbEntity.also {
                val key = CredentialSetting::class.qualifiedName ?: ""
                CacheHelper.instance
                CacheEntity.maps[key]
                    ?.let { it as? CacheEntity<CredentialSetting> }
                    .let { it ?: CacheEntity(key) }.apply {
                        CacheEntity.maps[key] = this
                    }.put(it)
            }
        }
    }

    override suspend fun set(entity: CredentialSetting): Boolean {
        val cacheKey = CredentialSetting::class.qualifiedName ?: ""
        CacheHelper.instance
        CacheEntity.maps[cacheKey]
            ?.let { it as? CacheEntity<CredentialSetting> }
            .let { it ?: CacheEntity(cacheKey) }.apply {
                CacheEntity.maps[cacheKey] = this
            }.put(entity)

        DatabaseHelper.instance.set(entity).let {
            // A null result from the database is reported as false, even though the cache already
            // holds the entity.
            return (it ?: false)
        }
    }

    override suspend fun getAll(): List<CredentialSetting> {
        return LocalRepoBase.getAll<CredentialSetting>()
    }

    override suspend fun removeAll(): Boolean {
        return super.removeAll()
    }

    override suspend fun deleteAllByUser(userId: String): Boolean {
        val keyClass = Credential::class
        CacheHelper.instance
        // A null from the cache's getAll means a miss, not an empty list. Only then are all
        // Credentials loaded from the database, and the list returned by syncAll is what gets
        // filtered.
        CacheEntity.maps[keyClass.qualifiedName ?: ""]
            ?.let { it as? CacheEntity<Credential> }
            .let { it ?: CacheEntity(keyClass.qualifiedName ?: "") }.apply {
                CacheEntity.maps[keyClass.qualifiedName ?: ""] = this
            }.getAll()
            .let {
                it ?: run {
                    // cache miss: load from the database and refill the cache
                    CacheHelper.instance
                    val result = DatabaseHelper.instance.getAll<Credential>()
                    val cacheKey = keyClass.qualifiedName ?: ""
                    CacheEntity.maps[cacheKey]
                        ?.let { entity -> entity as? CacheEntity<Credential> }
                        .let { entity -> entity ?: CacheEntity(cacheKey) }.apply {
                            CacheEntity.maps[cacheKey] = this
                        }.syncAll(result)
                }
            }

            // delete the settings of every credential owned by userId
            .filter { (it as Credential).userId == userId }.forEach { credential ->
                delete((credential as Credential).id)
            }

        // Returns true regardless of what each delete returned.
        return true
    }
}
