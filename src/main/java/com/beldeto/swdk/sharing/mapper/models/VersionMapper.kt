/*
 * Builds a Version entity from a server DTO and turns each missing string field into an empty
 * string, so the entity is handed no nulls for those fields.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.configuration.Version
import com.beldeto.swdk.serverapi.models.VersionDto
import com.beldeto.swdk.sharing.mapper.contracts.IVersionMapper

class VersionMapper : IVersionMapper {

    override fun fromDtoToEntity(dto: VersionDto): Version {
        return Version(
            version  = dto.version ?: "",
            mobileDbVersion = dto.mobileDbVersion ?: "",
            gClientId = dto.gClientId ?: ""
        )
    }

    override fun fromEntityToDto(entity: Version): VersionDto {
        TODO("Not yet implemented convert Version to VersionDto")
    }
}
