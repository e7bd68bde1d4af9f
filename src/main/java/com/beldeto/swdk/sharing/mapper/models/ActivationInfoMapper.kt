/*
 * Converts the server's activation-code check response into the ActivationInfo domain entity.
 * Top-level values pass through, and the nested account, identity-provider and OAuth parts are
 * each rebuilt as domain objects when the response carries them.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.authentication.activation.ActivationInfo
import com.beldeto.swdk.domain.entities.authentication.activation.IdpMeta
import com.beldeto.swdk.domain.entities.authentication.activation.OauthProvider
import com.beldeto.swdk.domain.entities.authentication.activation.OauthSetting
import com.beldeto.swdk.domain.entities.authentication.activation.OtherAccountInfo
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.serverapi.models.ActivationCodeCheckingResponse
import com.beldeto.swdk.sharing.mapper.contracts.IActivationInfoMapper

class ActivationInfoMapper : IActivationInfoMapper {

    override fun fromDtoToEntity(dto: ActivationCodeCheckingResponse): ActivationInfo {
        // A null activateOneTime counts as false. Each nested block stays null when the server
        // omits it, instead of becoming an empty object, and authenticationMethods is copied into
        // a new list.
        return ActivationInfo(
            activateOneTime = dto.activateOneTime == true,
            info = dto.info?.let {
                // The name is always wrapped in a FullName, so when the response has no name the
                // entity gets a FullName with both parts null.
                OtherAccountInfo(
                    countryKey = it.countryKey,
                    name = FullName(
                        firstName = it.name?.firstName,
                        lastName = it.name?.lastName
                    ),
                    email = it.email,
                    phone = it.phone
                )
            },
            ssoIsSupport = dto.ssoIsSupport,
            username = dto.username,
            idpMeta = dto.idpMeta?.let {
                IdpMeta(
                    displayName = it.idpDisplayName,
                    description = it.idpDescription,
                    logo = it.idpLogo
                )
            },
            oauthSettings = dto.oauthSettings?.let {
                OauthSetting(
                    provider = it.oauthProvider?.run {
                        // The provider is matched by its name, so a server value that no
                        // OauthProvider constant shares makes valueOf throw
                        // IllegalArgumentException. A null provider leaves it null.
                        OauthProvider.valueOf(this.name)
                    }
                )
            },
            authenticationMethods = dto.authenticationMethods?.toList(),
        )
    }

    override fun fromEntityToDto(entity: ActivationInfo): ActivationCodeCheckingResponse {
        TODO("Not yet implemented convert ActivationInfo to ActivationCodeCheckingResponse")
    }
}
