/*
 * Maps portal settings from the server DTO to the domain PortalSettings, copying only the server
 * and beaconUUID fields.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.configuration.PortalSettings
import com.beldeto.swdk.serverapi.extends.models.PortalSettingsDto
import com.beldeto.swdk.sharing.mapper.contracts.IPortalSettingsMapper

class PortalSettingsMapper : IPortalSettingsMapper {
    /**
     * No defaulting happens, so whatever the DTO holds reaches the entity as it is.
     */
    override fun fromDtoToEntity(dto: PortalSettingsDto): PortalSettings {
        return PortalSettings(
            server = dto.server,
            beaconUUID = dto.beaconUUID
        )
    }

    override fun fromEntityToDto(entity: PortalSettings): PortalSettingsDto {
        TODO("Not yet implemented convert PortalSettings to PortalSettingsDto")
    }
}
