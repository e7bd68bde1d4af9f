/*
 * Migrates v2 data by reading encrypted rows from two v2 tables, decrypting each with a key
 * decoded from a hex string, and parsing them into credentials and credential systems. Access
 * rules are then collected from the parsed credentials. In testing mode it stops after parsing.
 * Otherwise it saves credentials, then rules, then systems through saveMigrated, which caches each
 * item under its type's qualified name and writes its mapped database model.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.extensions.StringExt

internal suspend fun XamarinDatabaseV2.migrateV2ToNewCore(cipherKey: String, impl: XamarinDbImpl): Boolean {
    val keyByteArray = with(StringExt) { cipherKey.hexStringToByteArray() }
    val credentials = arrayListOf<Credential>()
    val rules = arrayListOf<AccessRule>()
    v2_BuildingAccessQueries.getData().executeAsList().forEach {
        val decrypted = impl.decrypt(keyByteArray, it.data_)
        // A row that parses to null is skipped.
        val credential = impl.parseCredential(decrypted)
        credential?.let {
            credentials.add(it)
        }
    }
    credentials.forEach {
        // Credentials with null or empty rule lists add nothing; rules from different credentials
        // are appended as they are, duplicates included.
        if (it.accessRules.isNullOrEmpty().not())
            rules.addAll(it.accessRules!!)
    }
    val systems = arrayListOf<CredentialSystem>()
    v2_CardSystemEntityQueries.getData().executeAsList().forEach {
        val decrypted = impl.decrypt(keyByteArray, it.data_)
        val system = impl.parseCredentialSystem(it.companyId, decrypted)
        system?.let {
            systems.add(it)
        }
    }
    // Testing mode still decrypts and parses everything but writes nothing to the cache or
    // database.
    if (impl.mode == AppMode.Testing)
        return true
    credentials.forEach {
        saveMigrated(it)
    }
    rules.forEach {
        saveMigrated(it)
    }
    systems.forEach {
        saveMigrated(it)
    }
    // There is no false result: reaching the end always returns true.
    return true
}

// Puts the item into its type's cache entry, then maps it to its database model and stores it.
private suspend inline fun <reified T : BaseEntity> saveMigrated(item: T) {
    CacheHelper.instance
    val qualifiedName = T::class.qualifiedName ?: ""
    // Reuses the type's existing cache entry or creates one, then registers it so later items of
    // the same type share it.
    val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<T> ?: CacheEntity<T>(qualifiedName)
    CacheEntity.maps[qualifiedName] = entity
    entity.put(item)
    val database = DatabaseHelper.instance
    val dbModel = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(item)
    // A null mapping skips the database write, but the item was already cached.
    if (dbModel != null) {
        if (database.databaseEngine == null) {
            // Without an engine, T's base query stores the model; if none exists, nothing is
            // written.
            DbUtil.getBaseQuery(T::class)?.set(dbModel)
        } else {
            database.databaseEngine!!.set(T::class, dbModel)
        }
    }
}
