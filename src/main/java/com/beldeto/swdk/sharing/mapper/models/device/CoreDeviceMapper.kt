/*
 * Copies device records field by field between the server DeviceDto, the stored CoreDeviceDb and
 * the CoreDevice domain object. On both paths from the DTO, deviceKey becomes the string id and
 * status is unwrapped to its value, so a missing status stays null. The methods that accept null
 * return null for null input, and the list method builds on the single-record conversion.
 */
package com.beldeto.swdk.sharing.mapper.models.device

import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.serverapi.models.DeviceDto
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper

class CoreDeviceMapper : ICoreDeviceMapper {
    override fun fromDbToEntity(db: CoreDeviceDb?): CoreDevice? {
        // A null record gives null rather than an empty CoreDevice, so callers can tell a missing
        // row from a blank one.
        return if (db != null) {
            val coreDevice = CoreDevice()
            coreDevice.id = db.id
            coreDevice.appPackageName = db.appPackageName
            coreDevice.appVersion = db.appVersion
            coreDevice.hardware = db.hardware
            coreDevice.name = db.name
            coreDevice.os = db.operatingSystem
            coreDevice.status = db.status
            coreDevice.token = db.token
            coreDevice
        } else {
            null
        }
    }

    override fun fromDtoToDb(dto: DeviceDto): CoreDeviceDb {
        // Arguments are positional, so their order must follow the CoreDeviceDb constructor;
        // swapping two arguments of the same type would still compile.
        return CoreDeviceDb(
                dto.deviceKey.toString(),
                dto.token,
                dto.name,
                dto.hardware,
                dto.operatingSystem,
                dto.appVersion,
                dto.status?.value,
                dto.appPackageName
        )
    }

    override fun fromDtoToEntity(dto: DeviceDto): CoreDevice {
        val coreDevice = CoreDevice()
        coreDevice.id = dto.deviceKey.toString()
        coreDevice.appPackageName = dto.appPackageName
        coreDevice.appVersion = dto.appVersion
        coreDevice.hardware = dto.hardware
        coreDevice.name = dto.name
        coreDevice.os = dto.operatingSystem
        coreDevice.status = dto.status?.value
        coreDevice.token = dto.token
        return coreDevice

    }

    override fun fromEntityToDb(entity: CoreDevice?): CoreDeviceDb? {
        return if (entity != null) {
            CoreDeviceDb(
                    entity.id,
                    entity.token,
                    entity.name,
                    entity.hardware,
                    entity.os,
                    entity.appVersion,
                    entity.status,
                    entity.appPackageName)
        } else {
            null
        }
    }

    override fun fromEntityToDto(entity: CoreDevice): DeviceDto {
        TODO("Not yet implemented convert CoreDevice to DeviceDto")
    }

    override fun fromDbToDto(db: CoreDeviceDb): DeviceDto {
        TODO("Not yet implemented convert CoreDeviceDb to DeviceDto")
    }

    override fun fromDbToEntityList(dbList: List<CoreDeviceDb>?): List<CoreDevice>? {
        // The !! cannot fire, because fromDbToEntity returns null only for a null record and the
        // list holds non-null items; a null list gives null.
        return dbList?.map { this.fromDbToEntity(it)!! }

    }
}
