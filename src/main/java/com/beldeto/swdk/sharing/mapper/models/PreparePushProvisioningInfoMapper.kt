package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponse
import com.beldeto.swdk.sharing.mapper.contracts.IPreparePushProvisioningInfoMapper

class PreparePushProvisioningInfoMapper : IPreparePushProvisioningInfoMapper {
    override fun fromDtoToEntity(dto: PreparePushProvisioningResponse): AppleAccessData {
        // Missing identifiers become empty strings rather than null, and a missing
        // pushProvisioning flag counts as allowed. The display fields are not taken from the
        // response and start empty.
        return AppleAccessData(
            provisioningCredentialIdentifier = dto.provisioningCredentialIdentifier.orEmpty(),
            cardConfigurationIdentifier = dto.cardConfigurationIdentifier.orEmpty(),
            sharingInstanceIdentifier = dto.sharingInstanceIdentifier.orEmpty(),
            pushProvisioning = dto.pushProvisioning ?: true,
            ownerDisplayName = "",
            localizedDescription = "",
            passThumbnailImage = "",
        )
    }

    override fun fromEntityToDto(entity: AppleAccessData): PreparePushProvisioningResponse {
        TODO("Not yet implemented convert AppleAccessData to PreparePushProvisioningResponse")
    }
}
