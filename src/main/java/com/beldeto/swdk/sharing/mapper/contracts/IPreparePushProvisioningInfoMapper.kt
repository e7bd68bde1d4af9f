/*
 * Names the DTO-to-entity mapper contract that pairs the prepare push provisioning response with
 * the AppleAccessData entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponse
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IPreparePushProvisioningInfoMapper :
    IDtoEntityMapper<PreparePushProvisioningResponse, AppleAccessData>
