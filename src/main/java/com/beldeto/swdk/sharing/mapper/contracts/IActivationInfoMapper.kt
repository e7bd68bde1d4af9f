/*
 * Names the DTO-to-entity mapper contract that pairs the activation code checking response with
 * ActivationInfo.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.authentication.activation.ActivationInfo
import com.beldeto.swdk.serverapi.models.ActivationCodeCheckingResponse
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IActivationInfoMapper : IDtoEntityMapper<ActivationCodeCheckingResponse, ActivationInfo>
