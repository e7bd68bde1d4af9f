package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IBuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    /**
     * Maps each building access's wallet credential setting, merges the matching building system
     * setting, stores the result in the cache and the local database, and launches a background
     * task for the user.
     */
    private suspend fun saveWalletCredentialSetting(
        userId: Long?,
        buildingAccesses: Array<BuildingAccessResponse>?,
        buildingSystems: Array<BuildingSystemRetrievingResponse>?
    ) {
        // A null array saves nothing and launches no task.
        if (buildingAccesses == null) return
        for (i in buildingAccesses.indices) {
            val buildingAccess = buildingAccesses[i]
            val serverSetting = buildingAccess.walletCredentialSetting
            var credentialSetting: CredentialSetting? = null
            if (serverSetting != null) {
                val credentialSettingMapper = MapperManager.instance.getMapper<ICredentialSettingMapper>()
                credentialSetting = credentialSettingMapper.fromDtoToEntity(serverSetting)
            }
            if (buildingSystems != null) {
                for (j in buildingSystems) {
                    if (j.buildingSystemKey != buildingAccess.cardSystem?.buildingSystemKey) continue
                    val buildingSystemServerSetting = j.walletCredentialSetting
                    if (buildingSystemServerSetting != null) {
                        val buildingSystemCredentialSetting = MapperManager.instance
                            .getMapper<IBuildingSystemCredentialSettingMapper>()
                            .fromDtoToEntity(buildingSystemServerSetting)
                        // The building system setting is used whole only when the access has none;
                        // otherwise only isEnableAddToAppleWallet is copied into the access
                        // setting.
                        if (credentialSetting == null) {
                            credentialSetting = buildingSystemCredentialSetting
                        } else {
                            credentialSetting.isEnableAddToAppleWallet = buildingSystemCredentialSetting.isEnableAddToAppleWallet
                        }
                    }
                    // Only the first building system with a matching key is used, even when its
                    // setting is null.
                    break
                }
            }

            val setting = doLogicCredentialSetting(credentialSetting, buildingAccess.buildingAccessKey)
            // An autoAuthenticate status of Off also turns the auth mode off
            if (CredentialCustom(buildingAccess.custom?.autoAuthenticate).overwrite().autoStatus == AutoAuthenticateStatus.Off) {
                setting.authMode.value = AuthModeEnum.Off
            }

            // Save credential setting to repository with leading cache
            val qualifiedName = CredentialSetting::class.qualifiedName ?: ""
            // The cache for this qualified name is reused when present, otherwise created and
            // registered so later lookups find it.
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<CredentialSetting>
                ?: CacheEntity(qualifiedName)
            CacheEntity.maps[qualifiedName] = cacheEntity
            cacheEntity.put(setting)

            val databaseHelper = DatabaseHelper.instance
            val dbEntity = MapperManager.getEntityToDbMapper<CredentialSetting>().fromEntityToDb(setting)
            if (dbEntity != null) {
                // Without a database engine the write falls back to the base query; a null query
                // silently skips it.
                if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(CredentialSetting::class)?.set(dbEntity)
                } else {
                    databaseHelper.databaseEngine!!.set(CredentialSetting::class, dbEntity)
                }
            }
            Log.d(this, "SAVE: CredentialSetting -> ${setting.id}")
            if (userId != null) {
                // Launched in a new background scope and not awaited, so this loop does not wait
                // for the store; it is skipped when userId is null.
                startCoroutineNewScope(background, this) { storeCredentialSetting(userId.toLong(), setting) }
            }
        }
    }
}
