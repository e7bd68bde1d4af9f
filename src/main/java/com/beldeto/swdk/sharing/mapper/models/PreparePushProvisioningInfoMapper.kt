package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponse
import com.beldeto.swdk.sharing.mapper.contracts.IPreparePushProvisioningInfoMapper

class PreparePushProvisioningInfoMapper : IPreparePushProvisioningInfoMapper {
    override fun fromDtoToEntity(dto: PreparePushProvisioningResponse): AppleAccessData {
        // Missing identifiers become empty strings rather than null, and a missing
        // pushProvisioning flag counts as allowed. The nonce, its signature and the certificates
        // are not taken from the response and start empty.
        return AppleAccessData(
            provisioningCredentialIdentifier = dto.provisioningCredentialIdentifier.orEmpty(),
            cardConfigurationIdentifier = dto.cardConfigurationIdentifier.orEmpty(),
            sharingIdentifier = dto.sharingInstanceIdentifier.orEmpty(),
            isAllowed = dto.pushProvisioning ?: true,
            nonce = "",
            nonceSignature = "",
            certificates = "",
        )
    }

    override fun fromEntityToDto(entity: AppleAccessData): PreparePushProvisioningResponse {
        TODO("Not yet implemented convert AppleAccessData to PreparePushProvisioningResponse")
    }
}
