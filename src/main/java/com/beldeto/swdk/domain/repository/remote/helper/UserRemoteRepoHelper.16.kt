package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.BuildingSystemLicenseAgreementResponseModel
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    // Maps a license agreement response to an entity, caches it and writes it to the database.
    private suspend fun saveLicenseAgreement(licenseAgreement: BuildingSystemLicenseAgreementResponseModel) {
        // map
        val mapper =
            MapperManager.instance.getDtoMapper(ILicenseAgreementMapper::class) as ILicenseAgreementMapper
        // The unchecked cast throws ClassCastException if the mapper returns anything other than a
        // LicenseAgreement, before anything is saved.
        val licenseAgreementEntity = mapper.fromDtoToEntity(licenseAgreement) as LicenseAgreement

        // save in cache, database
        saveInCache(licenseAgreementEntity)
        // Cache is written before the database, so if the database write throws, the cache still
        // holds the new entity.
        saveInDatabase(licenseAgreementEntity)

        Log.d(licenseAgreement, "SAVE: saveLicenseAgreement -> ${licenseAgreementEntity.licenseAgreementKey}")
    }

}
