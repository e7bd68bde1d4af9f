/*
 * Copies device-info records between the server DeviceInfoResponse, the stored DeviceInfoDb and
 * the DeviceInfo domain object. The response's deviceKey becomes the string id, and its status is
 * unwrapped to its value. Uptime is never carried over: both conversions into DeviceInfo set it to
 * null. Null inputs to the methods that accept null give null, and the list method maps each row
 * through fromDbToEntity.
 */
package com.beldeto.swdk.sharing.mapper.models.device

import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper

class DeviceInfoMapper : IDeviceInfoMapper {

    override fun fromDbToEntity(db: DeviceInfoDb?): DeviceInfo? {
        if (db == null) {
            return null
        }
        val deviceInfo = DeviceInfo()
        deviceInfo.id = db.id
        deviceInfo.activateDate = db.activateDate
        deviceInfo.coreDeviceId = db.coreDeviceKey
        deviceInfo.lastLoginDateTime = db.lastLoginDateTime
        deviceInfo.lastUsedDateTime = db.lastUsedDateTime
        deviceInfo.lastLoginLocation = db.lastLoginLocation
        deviceInfo.licenseKey = db.licenseKey
        deviceInfo.licenseUUID = db.licenseUUID
        deviceInfo.status = db.status
        deviceInfo.touchIdRequired = db.touchIDRequired
        deviceInfo.type = db.type
        deviceInfo.uptime = null
        deviceInfo.userId = db.userKey
        return deviceInfo

    }

    override fun fromDbToEntityList(dbList: List<DeviceInfoDb>?): List<DeviceInfo>? {
        // Each non-null row yields a non-null DeviceInfo, so the !! holds; a null list yields
        // null.
        return dbList?.map { this.fromDbToEntity(it)!! }

    }

    override fun fromDtoToDb(dto: DeviceInfoResponse): DeviceInfoDb {
        // The order must match the DeviceInfoDb constructor exactly, because swapping two
        // arguments of the same type would still compile.
        return DeviceInfoDb(
                dto.deviceKey.toString(),
                dto.activatedDatetime,
                dto.licenseKey,
                dto.licenseUUID,
                dto.userKey,
                dto.lastLoginDatetime,
                dto.coreDeviceKey,
                dto.uDID,
                dto.type,
                dto.lastUsedDatetime,
                dto.status?.value,
                dto.touchIdRequired,
                dto.lastLoginLocation
        )

    }

    override fun fromDtoToEntity(dto: DeviceInfoResponse): DeviceInfo {
        val deviceInfo = DeviceInfo()
        // The same deviceKey string fills both id and deviceId, so on this path the two are always
        // equal; fromDbToEntity sets only id.
        deviceInfo.id = dto.deviceKey.toString()
        deviceInfo.deviceId = dto.deviceKey.toString()
        deviceInfo.activateDate = dto.activatedDatetime
        deviceInfo.coreDeviceId = dto.coreDeviceKey
        deviceInfo.lastLoginDateTime = dto.lastLoginDatetime
        deviceInfo.lastUsedDateTime = dto.lastUsedDatetime
        deviceInfo.lastLoginLocation = dto.lastLoginLocation
        deviceInfo.licenseKey = dto.licenseKey
        deviceInfo.licenseUUID = dto.licenseUUID
        deviceInfo.status = dto.status?.value
        deviceInfo.touchIdRequired = dto.touchIdRequired
        deviceInfo.type = dto.type
        deviceInfo.uptime = null
        deviceInfo.userId = dto.userKey
        // The response's uDID is kept as uuid, and fromEntityToDb passes uuid back into the same
        // DeviceInfoDb slot that fromDtoToDb fills from uDID.
        deviceInfo.uuid = dto.uDID
        return deviceInfo
    }

    override fun fromEntityToDb(entity: DeviceInfo?): DeviceInfoDb? {
        if (entity == null) {
            return null
        }
        // The argument order mirrors fromDtoToDb, so an entity built from a response and saved
        // here fills the same constructor slots.
        return DeviceInfoDb(
                entity!!.id,
                entity!!.activateDate,
                entity!!.licenseKey,
                entity!!.licenseUUID,
                entity!!.userId,
                entity!!.lastLoginDateTime,
                entity!!.coreDeviceId,
                entity!!.uuid,
                entity!!.type,
                entity!!.lastUsedDateTime,
                entity!!.status,
                entity!!.touchIdRequired,
                entity!!.lastLoginLocation
        )
    }


}
