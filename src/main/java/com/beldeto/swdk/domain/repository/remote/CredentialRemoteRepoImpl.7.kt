package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningIdentifierInfo
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningRequest
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper

open class CredentialRemoteRepoImpl() : RemoteRepoBase(), ICredentialRemoteRepo {




    override suspend fun preparePushProvisioning(context: AppleAccessContext): AppleAccessData?
    {
        // Stays null when the context has no device list, so the request then carries null instead
        // of an empty array. An empty list still yields an empty array.
        var appleAccessDeviceInfoList: ArrayList<PreparePushProvisioningIdentifierInfo>? = null

        // Fill the device infos into the dto structure array:
        context.appleAccessDevicesInfos?.let {
            appleAccessDeviceInfoList = arrayListOf()
            for (appleAccessDeviceInfo in it){
                val appleAccessDeviceInfoDto = PreparePushProvisioningIdentifierInfo(
                    deviceAccountIdentifier = appleAccessDeviceInfo.deviceAccountIdentifier,
                    primaryAccountIdentifier = appleAccessDeviceInfo.primaryAccountIdentifier
                )
                // The safe call is needed because a var captured in a lambda cannot be smart-cast.
                // The list was assigned just above, so it is non-null here.
                appleAccessDeviceInfoList?.add(appleAccessDeviceInfoDto)
            }
        }

        // Create the request parameter; missing values stay null:
        val request = PreparePushProvisioningRequest(
            credentialsIds = context.credentialIds?.toTypedArray(),
            appleAccessDevicesInfos = appleAccessDeviceInfoList?.toTypedArray()
        )

        val responseDto = userLevelReq(context.userId) {
            serverApi.preparePushProvisioning(request)
        }

        // Map from dto to entity:
        responseDto?.let {
            // This return exits the whole function, not just the let block.
            return PreparePushProvisioningInfoMapper().fromDtoToEntity(it)
        }
        // Reached when the request yields no response DTO.
        return null
    }

}
