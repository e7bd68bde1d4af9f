package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.building.MifareIdentitySystem
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.credential.system.RfidCredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalBiometricRepoManager
import com.beldeto.swdk.domain.repository.local.LocalRepoManager
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.BuildingMapDto
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.serverapi.models.CompanyResponse
import com.beldeto.swdk.serverapi.models.ContactResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

internal object UserRemoteRepoHelper: RemoteRepoBase() {
    /**
     * A null response saves nothing, including the child collections.
     */
    private suspend fun saveCompany(companyResponse: CompanyResponse?) {
        if (companyResponse == null) {
            Log.d(this, "SAVE: CompanyDb -> NULL")
            return
        }
        val entity = MapperManager.getInstance().fromDtoToEntity<Organization>(companyResponse)
        // Cache the organization, then persist it to the database
        CacheHelper.getInstance()
        val qualifiedName = Organization::class.qualifiedName ?: ""
        // Reuse the cache entry already registered under the class name, or register a new one, so
        // later lookups by that name find this organization.
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<Organization>
            ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.put(entity)
        val databaseHelper = DatabaseHelper.getInstance()
        val dbEntity = MapperManager.getEntityToDbMapper<Organization>().fromEntityToDb(entity)
        // A null mapping result skips persistence, but the organization is still cached above.
        if (dbEntity != null) {
            // Without a configured database engine, writes go through the base query for the
            // class.
            if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Organization::class)?.set(dbEntity)
            } else {
                databaseHelper.databaseEngine!!.set(Organization::class, dbEntity)
            }
        }
        Log.d(companyResponse, "SAVE: CompanyDb -> ${entity.id}")
        // Child collections are saved only after the organization itself; each step logs and does
        // nothing when its array is null or empty.
        saveBuildingMaps(companyResponse.buildingMaps)
        saveIdentitySystem(companyResponse.buildingSystems)
        saveCardSystem(companyResponse.cardSystems)
        saveContacts(companyResponse.contacts)
    }
    private suspend fun saveContacts(contacts: Array<ContactResponse>?) {
        if (contacts.isNullOrEmpty()) {
            Log.d(this, "SAVE: Contact({${contacts?.size ?: 0}}) -> NULL")
            return
        }
        val entities = MapperManager.getInstance().fromDtoToEntities(contacts)
        LocalRepoManager.getLocalContactRepo().addContacts(entities)
        Log.d(this, "SAVE: Contact({${entities.size}})")
    }

    private suspend fun saveBuildingMaps(buildingMaps: Array<BuildingMapDto>?) {
        if (buildingMaps.isNullOrEmpty()) {
            Log.d(this, "SAVE: BuildingMap({${buildingMaps?.size ?: 0}}) -> NULL")
            return
        }

        val entities = MapperManager.getInstance().fromDtoToEntities(buildingMaps)
        LocalRepoManager.getLocalOrganizationRepo().addBuildingMaps(entities)
        Log.d(this, "SAVE: BuildingMap({${entities.size}})")
        // Core devices of each building map go to the biometric repo after all maps are stored.
        for (entity in entities) {
            LocalBiometricRepoManager.getLocalBiometricRepo().addDevices(entity.coreDevices)
        }
    }

    private suspend fun saveIdentitySystem(identitySystems: Array<out BuildingSystemRetrievingResponse>?) {
        if (identitySystems.isNullOrEmpty()) {
            Log.d(this, "SAVE: IdentitySystem({${identitySystems?.size ?: 0}}) -> NULL")
            return
        }
        val identitySystemEntities =
            MapperManager.getInstance().fromDtoToEntities(identitySystems)
        for (entity in identitySystemEntities) {
            LocalRepoManager.getLocalOrganizationRepo().addIdentitySystem(entity)
            Log.d(this, "SAVE: IdentitySystem -> ${entity.name}")
            // Only Mifare identity systems carry the BLE and HCE card types.
            if (entity is MifareIdentitySystem) {
                LocalRepoManager.getLocalOrganizationRepo()
                    .addCardTypes(entity.ble, entity.hce)
            }
        }
    }

    private suspend fun saveCardSystem(cardSystems: Array<CardSystemBaseResponse>?) {
        if (cardSystems.isNullOrEmpty()) {
            Log.d(this, "SAVE: CardSystem({${cardSystems?.size ?: 0}}) -> NULL")
            return
        }
        // Card systems are saved one after another, each suspending until done.
        cardSystems.forEach { saveCardSystem(it) }
    }

    private suspend fun saveCardSystem(cardSystemBaseResponse: CardSystemBaseResponse) {
        val credentialSystem =
            MapperManager.getInstance().fromDtoToEntity<CredentialSystem>(cardSystemBaseResponse)
        // Only RFID credential systems store anything: each card format is keyed by the response
        // id. Other system types are mapped, then dropped.
        if (credentialSystem is RfidCredentialSystem) {
            credentialSystem.cardFormats?.forEach {
                LocalRepoManager.getLocalOrganizationRepo()
                    .addCardFormat(cardSystemBaseResponse.id, it)
            }
        }
    }
}
