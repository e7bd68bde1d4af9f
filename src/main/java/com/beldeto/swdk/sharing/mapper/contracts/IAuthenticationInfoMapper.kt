/*
 * Names the DTO-to-entity mapper contract that pairs the SSO services response with the
 * AuthenticationInfo entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.authentication.AuthenticationInfo
import com.beldeto.swdk.serverapi.models.SsoServicesResponse
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IAuthenticationInfoMapper :
    IDtoEntityMapper<SsoServicesResponse, AuthenticationInfo>
