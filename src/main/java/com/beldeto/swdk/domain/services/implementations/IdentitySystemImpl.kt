package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.infrastructure.extension.fromBase64
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlin.reflect.KClass
import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.services.helpers.identitySystem.IdentitySystemDomainHelper
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

/**
 * Identity system service: resolves a credential system by id, then its identity system,
 * reading through the cache and falling back to the database.
 */
internal class IdentitySystemImpl(
) : DomainBase(), IIdentitySystem {

    // masks the verify key so it can be printed safely
    private fun BleDesfireData.showData(): String {
        // Any non-empty key prints as the same five asterisks, so neither its content nor its
        // length shows; an empty key prints as nothing.
        val maskedKey = if (verifyKey.isNotEmpty()) "*****" else ""
        return "BleDesfireData(credentialId=$credentialId, aid=$aid, verifyKeyNum=$verifyKeyNum, verifyKey=$maskedKey)"
    }

    override suspend fun fetchAllIdentitySystems(userId: String): List<IdentitySystem> {
        val identitySystemList = identitySystemRemoteRepo.fetchAllIdentitySystems(userId);

        // A null remote result skips the local save and is returned as null; an empty list is
        // still saved.
        if (identitySystemList != null) {
            // save the data
            LocalRepoBase.set(identitySystemList)
        }

        return identitySystemList
    }


    // Fetches all identity systems for the active user, stores them in the cache,
    // and writes each one to the database.
    override suspend fun fetchAllIdentitySystems(): List<IdentitySystem>? {
        // Returns null with nothing cached or stored when the remote fetch gives null; otherwise
        // returns the fetched list even if database writes stop early.
        return identitySystemRemoteRepo.fetchAllIdentitySystems(getActiveUserId())?.also { systems ->
            CacheHelper.instance
            val cacheKey = IdentitySystem::class.qualifiedName ?: ""
            // Reuses the cache entity already registered for this type, so repeated fetches update
            // one shared entry.
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<IdentitySystem>
                ?: CacheEntity(cacheKey)
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(systems)
            // Stops writing once one write fails.
            systems.all {
                val database = DatabaseHelper.instance
                val mapper = MapperManager.getEntityToDbMapper<IdentitySystem>()
                val dbModel = mapper.fromEntityToDb(it)
                if (dbModel != null) {
                    if (database.databaseEngine == null) {
                        // Without an engine, a missing base query also counts as a failed write.
                        DbUtil.getBaseQuery(IdentitySystem::class)?.set(dbModel) ?: false
                    } else {
                        database.databaseEngine!!.set(IdentitySystem::class, dbModel)
                    }
                } else {
                    // An item the mapper cannot convert counts as a failed write and ends the
                    // loop.
                    false
                }
            }
        }
    }


    // Fetches a license agreement as HTML: reads the credential and the license agreement from the
    // cache or the database, then asks the remote repository for the encoded page.
    override suspend fun fetchLicenseAgreementAsHtml(credentialId: String, licenseId: String): String? {
        // Credential: cache first, then the database; a database hit is put into the cache
        val credentialKey = Credential::class.qualifiedName ?: ""
        // The `as?` check cannot verify the type argument, so only a non-CacheEntity value under
        // this key is replaced. Putting the cache back into the map keeps later lookups on the
        // same instance.
        val credentialCache = CacheEntity.maps[credentialKey] as? CacheEntity<Credential>
            ?: CacheEntity(credentialKey)
        CacheEntity.maps[credentialKey] = credentialCache
        var storedCredential = credentialCache.get(credentialId)
        if (storedCredential == null) {
            val databaseHelper = DatabaseHelper.instance
            // Without a database engine, the base query from DbUtil is used; if no query exists,
            // the lookup counts as a miss.
            val dbCredential = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Credential::class)?.get(credentialId)
            } else {
                databaseHelper.databaseEngine!!.get(Credential::class, credentialId)
            }
            storedCredential = dbCredential?.let {
                MapperManager.getEntityToDbMapper<Credential>().fromDbToEntity(it)
            }
            if (storedCredential != null) {
                // The map is read again here instead of reusing credentialCache, so the entry goes
                // into whatever cache the key holds now.
                val cache = CacheEntity.maps[credentialKey] as? CacheEntity<Credential>
                    ?: CacheEntity(credentialKey)
                CacheEntity.maps[credentialKey] = cache
                cache.put(storedCredential)
            }
        }
        // doAfterGet may return null for a credential that was found; the fetch then ends with
        // null, and the license agreement is never read.
        val filteredCredential = doAfterGet(storedCredential) ?: return null

        Log.d(this, "fetchLicenseAgreementAsHtml for cred=$filteredCredential, required Non-Null values=[userId:${filteredCredential.userId}, isId:${filteredCredential.identitySystemId}]")
        // The remote call needs both userId and identitySystemId, so a credential missing either
        // one returns null here.
        val userId = filteredCredential.userId ?: return null
        val identitySystemId = filteredCredential.identitySystemId ?: return null

        // License agreement: cache first, then the database; a database hit is put into the cache
        val agreementKey = LicenseAgreement::class.qualifiedName ?: ""
        val agreementCache = CacheEntity.maps[agreementKey] as? CacheEntity<LicenseAgreement>
            ?: CacheEntity(agreementKey)
        CacheEntity.maps[agreementKey] = agreementCache
        var licenseAgreement = agreementCache.get(licenseId)
        if (licenseAgreement == null) {
            val databaseHelper = DatabaseHelper.instance
            val dbLicenseAgreement = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(LicenseAgreement::class)?.get(licenseId)
            } else {
                databaseHelper.databaseEngine!!.get(LicenseAgreement::class, licenseId)
            }
            licenseAgreement = dbLicenseAgreement?.let {
                MapperManager.getEntityToDbMapper<LicenseAgreement>().fromDbToEntity(it)
            }
            if (licenseAgreement != null) {
                val cache = CacheEntity.maps[agreementKey] as? CacheEntity<LicenseAgreement>
                    ?: CacheEntity(agreementKey)
                CacheEntity.maps[agreementKey] = cache
                cache.put(licenseAgreement)
            }
        }
        val filteredLicenseAgreement = doAfterGet(licenseAgreement)

        Log.d(this, "fetchLicenseAgreementAsHtml for cred=$filteredCredential, required Non-Null values=[licenseAgreement:$filteredLicenseAgreement]")
        // A missing agreement, or one with no text, returns null before any remote request.
        val agreement = filteredLicenseAgreement?.agreement ?: return null
        val agreementAsHtml = identitySystemRemoteRepo.fetchLicenseAgreementAsBase64Html(
            userId,
            agreement,
            credentialId,
            identitySystemId)
        // The remote result is Base64 and is decoded here; a null result stays null.
        return agreementAsHtml?.fromBase64()
    }


    /**
     * Returns the credential systems of an identity system, read from the cache first and,
     * when the cache has none, from the database and then synced into the cache.
     */
    override suspend fun getCredentialSystems(identitySystemId: String): List<CredentialSystem> {
        CacheHelper.instance
        val cacheName = CredentialSystem::class.qualifiedName ?: ""
        // The entry is stored back so later calls share this cache.
        val cache = (CacheEntity.maps[cacheName] as? CacheEntity<CredentialSystem>) ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = cache

        // Any non-null cache result returns here, an empty list included; only a null result goes
        // on to the database.
        cache.getAllByParent(identitySystemId)?.let {
            return doAfterGet(it) ?: listOf()
        }

        CacheHelper.instance
        val databaseHelper = DatabaseHelper.instance
        // Without a database engine the per-type base query is used instead
        val dbItems = if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(CredentialSystem::class)?.getAllByParent(identitySystemId)
        } else {
            databaseHelper.databaseEngine!!.getAllByParent(CredentialSystem::class, identitySystemId)
        }
        // Rows the mapper turns into null are dropped, and a null database result becomes an empty
        // list, which is still synced into the cache.
        val credentialSystemList = dbItems?.mapNotNull {
            MapperManager.getEntityToDbMapper<CredentialSystem>().fromDbToEntity(it)
        } ?: listOf()

        // The map is read again, so the sync goes to whichever entry is registered at this point.
        val syncCache = (CacheEntity.maps[cacheName] as? CacheEntity<CredentialSystem>) ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = syncCache

        return doAfterGet(syncCache.sync(credentialSystemList)) ?: listOf()
    }

    //region Get
    override suspend fun getIdentitySystem(credentialSystemId: Long): IdentitySystem? {
        var csEntity = getInternal(credentialSystemId.toString(), CredentialSystem::class)
        if (csEntity == null) {
            csEntity = getExternal(credentialSystemId.toString(), CredentialSystem::class)
            // Null results are not cached, so an id that is missing from the database is read from
            // it again on every call.
            cacheInfo(csEntity, CredentialSystem::class)
        }
        // When the credential system is found nowhere, the lookup stops here and its identity
        // system is never queried.
        val csDomain = doAfterGet(csEntity) ?: return null
        val ieEntity = getInternal(csDomain.identitySystemId.toString(), IdentitySystem::class)
        return (if (ieEntity == null) {
            getExternal(csDomain.identitySystemId.toString(), IdentitySystem::class).also {
                cacheInfo(it, IdentitySystem::class)
            }
        } else ieEntity.let {
            it
        }).let {
            doAfterGet(it)
        }
    }
    //endregion

    // Reads the entity from the in-memory cache kept per entity class.
    private suspend fun <T : BaseEntity> getInternal(id: String, kClass: KClass<T>): T? {
        CacheHelper.instance
        val key = kClass.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity<T>(key)
        CacheEntity.maps[key] = cache
        return cache.get(id)
    }

    // Reads the entity from the database engine (or the base query when no engine is set) and maps it.
    private inline fun <reified T : BaseEntity> getExternal(id: String, kClass: KClass<T>): T? {
        val databaseHelper = DatabaseHelper.instance
        val dbObject = if (databaseHelper.databaseEngine == null) {
            // Without a configured engine, reads go through the base query for the class.
            DbUtil.getBaseQuery(kClass)?.get(id)
        } else {
            databaseHelper.databaseEngine!!.get(kClass, id)
        }
        return dbObject?.let { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    // Stores a non-null entity in the in-memory cache kept per entity class.
    private suspend fun <T : BaseEntity> cacheInfo(entity: T?, kClass: KClass<T>) {
        if (entity == null) return
        CacheHelper.instance
        val key = kClass.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity<T>(key)
        CacheEntity.maps[key] = cache
        cache.put(entity)
    }


    override suspend fun hasDESFireData(identitySystemId: String): Boolean {
        val data = identitySystemLocalRepo.getBleDESFireData(identitySystemId)
        Log.d(this, "ble desfire data = $data")
        return data != null
    }

    override suspend fun initDESFireService() {
        // Runs on each lookup by the manager, not now; a missing record yields null.
        DesfireServiceManager.get.setDataGetter {
            val data = identitySystemLocalRepo.getBleDESFireDataByCredentialSystem(it.toString())
            if (data == null) null
            else {
                // keySets must be non-empty, or first() throws NoSuchElementException.
                val keySet = data.keySets.first()
                var appId = ""
                var verificationKey = ""
                // Each pass overwrites both values, so the last application wins; with no
                // applications, both stay empty strings.
                keySet.applications.forEach { app ->
                    appId = app.applicationID //TODO: in case of multiple applications, it should be dealt
                    // Each application needs at least one verification key, or first() throws.
                    verificationKey = app.verificationKey.first().value
                }
                BleDesfireData(
                    0,
                    aid = appId,
                    verifyKeyNum = 0,
                    verifyKey = verificationKey
                ).apply {
                    Log.d(this@IdentitySystemImpl, "found ble desfire data = ${showData()}")
                }
            }
        }
    }


	// Walks each identity system of the organization and its credential systems,
	// starting one background sync job per identity system that has credential
	// systems, then waits for all jobs to finish.
	override suspend fun syncBleDESFireData(userId: String, orgId: String) {
		// All jobs start before any is awaited, so identity systems sync concurrently rather than
		// one after another.
		val jobs = ArrayList<Deferred<*>>()
		getAllByParent<IdentitySystem>(orgId)?.forEach { identitySystem ->
			getAllByParent<CredentialSystem>(identitySystem.id)?.map { it.id.toLong() }?.let { credentialSystemIds ->
				if (credentialSystemIds.isNotEmpty()) {
					val job = startCoroutineNewScopeAsync("syncBleDESFireData",
						background,
						{
							Log.e(this, "Error in syncBleDESFireData", it)
						}
					) {
						syncBleDESFireDataOfSystem(userId, orgId, identitySystem, credentialSystemIds)
					}
					jobs.add(job)
				}
			}
		}
		// Returns at once when no identity system had credential systems; otherwise suspends until
		// every started job ends.
		jobs.awaitAll()
	}



    override suspend fun syncHceDESFireData(userId: String, orgId: String) {
        // HCE data is synced only on Android.
        if (deviceInfoSvc.getInfo().platform != TargetPlatform.Android) {
            Log.d(this, "HCE: Not Android platform")
            return
        }
        val jobs = mutableListOf<Deferred<Unit?>>()

        // Sync HCE DESFire Data for each identity system of the organization
        LocalRepoBase.getAllByParent<IdentitySystem>(orgId).let { systems ->
                val syncing = systems?.map {
                    // Each system syncs in its own background scope; a failure is logged.
                    startCoroutineNewScopeAsync(
                        "syncHceDESFireData",
                        dispatcher = background,
                        onError = { error -> Log.e(this, "Error in syncHceDESFireData", error) }
                    ) {
                        syncHceDESFireJob(it, userId, orgId)
                    }
                }
                // A null systems list adds no jobs, so the await returns at once.
                syncing?.let { jobs.addAll(it) }
            }
        // Waits for every per-system job before reading HceDESFireData below, so the manager gets
        // the data as left by these syncs. Only jobs added by this point are awaited.
        jobs.awaitAll()

        // Pass all HCE DESFire Data to the DESFire service manager
        LocalRepoBase.getAll<HceDESFireData>().let { desfireList ->
            desfireList?.let {
                // A null list leaves the manager's data unchanged; an empty list passes an empty
                // list on.
                val encodedList = it.map { desfireData ->
                    serializer.encodeToString(desfireData)
                }
                DesfireServiceManager.get.setHceDesfireData(encodedList)
            }
        }
    }

    /** The HCE DESFire data of one identity system, fetched for the user and kept locally. */
    private suspend fun syncHceDESFireJob(identitySystem: IdentitySystem, userId: String, orgId: String) {
        Log.d(this, "Sync HCE DESFire data for userId=$userId, orgId=$orgId, identitySystemId=${identitySystem.id}")
        // As the BLE sync does, the data serves the identity system's credential systems (a reader selects one).
        val credentialSystemIds = getAllByParent<CredentialSystem>(identitySystem.id).map { it.id.toLong() }
        val desfire = identitySystemRemoteRepo.fetchHceDESFireBLE(userId, identitySystem.id)
            ?.updateAccessibleIds(credentialSystemIds) ?: return
        desfire.lastSync = System.currentTimeMillis()
        LocalRepoBase.set(desfire)
    }

    override suspend fun syncLocal() {
        // Cleanup runs first and unconditionally, even when the active user has no organization
        // and no sync follows.
        IdentitySystemDomainHelper().cleanHceDESFireData()
        userLocalRepo.getActiveUser()?.let { user->
            user.organizationId?.let { organizationId->
                syncHceDESFireData(userId = user.id, orgId = organizationId)
            }
        }
        // Logged even when the sync was skipped.
        Log.d(this, "HCE: sync done")
    }


    // Fetches identity systems from the remote repository, caches them,
    // and stores each one in the local database.
    override suspend fun fetchIdentitySystems(userId: String, page: Int): ListDataStruct<IdentitySystem> {
        val result = identitySystemRemoteRepo.fetchIdentitySystems(userId, page)
        val dataList = result.dataList
        // cache identity list, keyed by the entity's qualified class name
        CacheHelper.instance
        val qualifiedName = IdentitySystem::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<IdentitySystem>
            ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.put(dataList)
        // store identity list in database; stops saving after the first failure
        var isListStored = true
        dataList.forEach { identitySystem ->
            isListStored = isListStored && run {
                val databaseHelper = DatabaseHelper.instance
                @Suppress("UNCHECKED_CAST")
                val mapper = MapperManager.getEntityToDbMapper<IdentitySystem>() as IDbEntityMapper<Any, IdentitySystem>
                val dbEntity = mapper.fromEntityToDb(identitySystem)
                if (dbEntity != null) {
                    val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                    // The shared database engine takes precedence. The per-class base query is
                    // used only when no engine is set.
                    val saved: Boolean? = if (databaseEngine == null) {
                        val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(IdentitySystem::class)
                        baseQuery?.set(dbEntity)
                    } else {
                        databaseEngine.set(IdentitySystem::class, dbEntity)
                    }
                    // A missing base query yields null, which counts as a failed save.
                    saved ?: false
                } else {
                    // A null mapping also counts as a failure, so the remaining items are not
                    // saved.
                    false
                }
            }
        }
        // Returned unchanged whether or not the database writes succeeded.
        return result
    }
}
