/*
 * Copies Apple pass fields between database rows, domain entities and server device-link
 * responses, almost all of them one to one. Rows keep deviceType and state as raw values, which
 * getByValue turns into enums when they are read and which fromEntityToDb writes back through
 * value. The entity built from a response takes its id from applePassKey, while rows keep their
 * own id.
 */
package com.beldeto.swdk.sharing.mapper.models.apple.access

import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.appleaccess.enums.DeviceType
import com.beldeto.swdk.domain.entities.appleaccess.enums.State
import com.beldeto.swdk.serverapi.models.DeviceLinkApplePassResponse
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper

class ApplePassMapper : IApplePassMapper {
    override fun fromDbToEntity(db: ApplePassDb?): ApplePass? {
        // A null row gives a null entity, so optional lookups can be passed straight in.
        if (db == null) return null
        val pass = ApplePass()
        pass.id = db.id
        pass.appleAccessUuid = db.appleAccessUuid
        pass.appleDeviceId = db.appleDeviceId
        pass.applePassKey = db.applePassKey
        pass.appleUserId = db.appleUserId
        pass.appPackageName = db.appPackageName
        pass.createdDate = db.createdDate
        // The row holds the raw value that fromEntityToDb writes with entity.deviceType?.value,
        // and getByValue turns it back into the enum.
        pass.deviceType = DeviceType.getByValue(db.deviceType)
        pass.deviceUdid = db.deviceUdid
        pass.hardware = db.hardware
        pass.lastUsedDatetime = db.lastUsedDatetime
        pass.modified = db.modified
        pass.operatingSystem = db.operatingSystem
        pass.provisioningBundleId = db.provisioningBundleId
        pass.provisioningCredentialIdentifier = db.provisioningCredentialIdentifier
        pass.referenceId = db.referenceId
        // State follows the same raw-value rule as deviceType.
        pass.state = State.getByValue(db.state)
        pass.tci = db.tci
        pass.userKey = db.userKey
        pass.xpod = db.xpod

        return pass
    }

    override fun fromDtoToEntity(dto: DeviceLinkApplePassResponse): ApplePass {
        val pass = ApplePass()
        // The id is the string form of applePassKey, so id and applePassKey carry the same key.
        pass.id = dto.applePassKey.toString()
        pass.appleAccessUuid = dto.appleAccessUuid
        pass.appleDeviceId = dto.appleDeviceId
        pass.applePassKey = dto.applePassKey
        pass.appleUserId = dto.appleUserId
        pass.appPackageName = dto.appPackageName
        pass.createdDate = dto.createdDate
        // The response wraps the device type, and ?.value passes null to getByValue when the field
        // is absent.
        pass.deviceType = DeviceType.Companion.getByValue(dto.deviceType?.value)
        pass.deviceUdid = dto.deviceUdid
        pass.hardware = dto.hardware
        pass.lastUsedDatetime = dto.lastUsedDatetime
        pass.modified = dto.modified
        pass.operatingSystem = dto.operatingSystem
        pass.provisioningBundleId = dto.provisioningBundleId
        pass.provisioningCredentialIdentifier = dto.provisioningCredentialIdentifier
        pass.referenceId = dto.referenceId
        // State is unwrapped the same way as deviceType before lookup.
        pass.state = State.getByValue(dto.state?.value)
        pass.tci = dto.tci
        pass.userKey = dto.userKey
        pass.xpod = dto.xpod

        return pass
    }

    override fun fromEntityToDb(entity: ApplePass?): ApplePassDb? {
        if (entity == null) return null
        // This is the inverse of fromDbToEntity: enums are written as their value so that
        // getByValue can read them back.
        return ApplePassDb(
            id = entity.id,
            appleAccessUuid = entity.appleAccessUuid,
            appleDeviceId = entity.appleDeviceId,
            applePassKey = entity.applePassKey,
            appleUserId = entity.appleUserId,
            appPackageName = entity.appPackageName,
            createdDate = entity.createdDate,
            deviceType = entity.deviceType?.value,
            deviceUdid = entity.deviceUdid,
            hardware = entity.hardware,
            lastUsedDatetime = entity.lastUsedDatetime,
            modified = entity.modified,
            operatingSystem = entity.operatingSystem,
            provisioningBundleId = entity.provisioningBundleId,
            provisioningCredentialIdentifier = entity.provisioningCredentialIdentifier,
            referenceId = entity.referenceId,
            state = entity.state?.value,
            tci = entity.tci,
            userKey = entity.userKey,
            xpod = entity.xpod
        )
    }
}
