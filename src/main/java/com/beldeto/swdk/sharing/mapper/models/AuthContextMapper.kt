/*
 * Builds the AuthContextDto sent to the server from the domain AuthContext. It combines the user,
 * server version, country, app id and location from the entity with device details taken from the
 * entity's hardware info.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.authentication.AuthContext
import com.beldeto.swdk.serverapi.extends.models.AuthContextDto
import com.beldeto.swdk.sharing.mapper.contracts.IAuthContextMapper

class AuthContextMapper : IAuthContextMapper {
    override fun fromDtoToEntity(dto: AuthContextDto): AuthContext {
        throw NotImplementedError()
    }

    override fun fromEntityToDto(entity: AuthContext): AuthContextDto {
        // All device fields are read from this one hardware info object. The platform is sent as
        // its toString text, and the others are copied unchanged.
        val hardwareInfo = entity.hardwareInfo
        val dto = AuthContextDto(
            deviceType = hardwareInfo.platform.toString(),
            username = entity.userIdentifier,
            uDID = hardwareInfo.udid,
            version = entity.serverVersion,
            countryKey = entity.countryId,
            name = hardwareInfo.deviceName,
            hardware = hardwareInfo.hardware,
            appVersion = hardwareInfo.appVersion,
            operatingSystem = hardwareInfo.os,
            swdkUuid = entity.swdkUuid,
            appPackageName = hardwareInfo.appPackageName,
            location = entity.location,
        )
        return dto
    }
}
