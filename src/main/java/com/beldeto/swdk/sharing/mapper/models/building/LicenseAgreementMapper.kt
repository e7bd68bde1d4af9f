/*
 * Converts license agreement records between the database model, the domain entity and the server
 * response model. Every conversion here that builds a record or entity sets its id from
 * licenseAgreementKey as text instead of copying an id field. Conversions from the database and
 * from the entity take null and return null for it. Conversions from the response turn its wrapped
 * enabled and re-approval values into booleans with toBool, and leave null when the wrapper or its
 * value is absent.
 */
package com.beldeto.swdk.sharing.mapper.models.building

import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.serverapi.models.BuildingSystemLicenseAgreementResponseModel
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool

class LicenseAgreementMapper : ILicenseAgreementMapper {
    override fun fromDbToDto(db: LicenseAgreementDb): BuildingSystemLicenseAgreementResponseModel
            = TODO("Not yet implemented")

    override fun fromDbToEntity(db: LicenseAgreementDb?): LicenseAgreement?
            = db?.let {
        LicenseAgreement().also {
            // The id comes from the key rather than from db.id, so it matches the id that
            // fromDtoToDb and fromEntityToDb store.
            it.id = db.licenseAgreementKey.toString()
            // The database's buildingSystemKey becomes identitySystemId here, and fromEntityToDb
            // maps it back.
            it.identitySystemId = db.buildingSystemKey
            it.agreement = db.agreement
            it.licenseAgreementKey = db.licenseAgreementKey
            it.reApproveBuildingAccess = db.reApproveBuildingAccess
            it.enabled = db.enabled
            it.type = db.type
            it.timestamp = db.timestamp
        }
    }

    override fun fromDbToEntityList(dbList: List<LicenseAgreementDb>?): List<LicenseAgreement>?
            = dbList?.map { fromDbToEntity(it)!! }

    override fun fromDtoToDb(dto: BuildingSystemLicenseAgreementResponseModel): LicenseAgreementDb
            = LicenseAgreementDb(
        id = dto.licenseAgreementKey.toString(),
        buildingSystemKey = dto.buildingSystemKey,
        licenseAgreementKey = dto.licenseAgreementKey,
        agreement = dto.agreement,
        type = dto.type,
        enabled = dto.enabled?.value?.toBool(),
        reApproveBuildingAccess = dto.reApprovalToAllBuildingAccess?.value?.toBool(),
        timestamp = null
    )

    override fun fromDtoToEntity(dto: BuildingSystemLicenseAgreementResponseModel): LicenseAgreement
            = LicenseAgreement().also {
        it.id = dto.licenseAgreementKey.toString()
        it.identitySystemId = dto.buildingSystemKey
        it.agreement = dto.agreement
        it.licenseAgreementKey = dto.licenseAgreementKey
        // No timestamp is assigned here, unlike fromDbToEntity.
        it.reApproveBuildingAccess = dto.reApprovalToAllBuildingAccess?.value?.toBool()
        it.enabled = dto.enabled?.value?.toBool()
        it.type = dto.type
    }

    override fun fromEntityToDb(entity: LicenseAgreement?): LicenseAgreementDb?
            = entity?.let {
        // The timestamp is copied, so an entity read by fromDbToEntity and written back keeps it.
        LicenseAgreementDb(
            id = entity.licenseAgreementKey.toString(),
            buildingSystemKey = entity.identitySystemId,
            licenseAgreementKey = entity.licenseAgreementKey,
            agreement = entity.agreement,
            type = entity.type,
            enabled = entity.enabled,
            reApproveBuildingAccess = entity.reApproveBuildingAccess,
            timestamp = entity.timestamp
        )
    }

    override fun fromEntityToDto(entity: LicenseAgreement): BuildingSystemLicenseAgreementResponseModel
            = TODO("Not yet implemented")
}
