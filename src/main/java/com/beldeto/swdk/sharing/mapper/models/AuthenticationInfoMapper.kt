/*
 * Turns an SSO services response into AuthenticationInfo. It chooses the authentication type, the
 * display name and the bypass flag from whether SSO is supported and which OAuth provider the
 * server names.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.authentication.AuthenticationInfo
import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType
import com.beldeto.swdk.serverapi.models.SsoServicesResponse
import com.beldeto.swdk.sharing.mapper.contracts.IAuthenticationInfoMapper

class AuthenticationInfoMapper : IAuthenticationInfoMapper {

    override fun fromDtoToEntity(dto: SsoServicesResponse): AuthenticationInfo {
        return AuthenticationInfo().apply {
            // This default is overwritten, since each branch below sets name again from the field
            // that matches its type.
            name = dto.name ?: ""
            isByPassActive = if (dto.ssoIsSupport == true) {
                // Providers are compared in lowercase, so "Google" and "GOOGLE" both pick Google
                // OAuth. A null or unlisted provider falls through to SAML.
                when (dto.oauthProvider?.lowercase()) {
                    "google" -> {
                        name = dto.oauthName ?: ""
                        authenticationType = AuthenticationType.GoogleOauth

                        // The bypass flag is true only for "t" or "T". A null or any other text
                        // gives false.
                        dto.oauthByPassActivateAccount?.lowercase() == "t"
                    }

                    "generic_oauth" -> {
                        name = dto.oauthName ?: ""
                        authenticationType = AuthenticationType.OAuth

                        dto.oauthByPassActivateAccount?.lowercase() == "t"
                    }

                    else -> {
                        // The SAML branch reads the SAML name and bypass fields, not the OAuth
                        // ones.
                        name = dto.samlName ?: ""
                        authenticationType = AuthenticationType.Saml

                        dto.samlByPassActivateAccount?.lowercase() == "t"
                    }
                }
            } else {
                // When SSO is unsupported, including a null ssoIsSupport, the plain name is used,
                // the type is email-or-mobile and bypass is always false.
                name = dto.name ?: ""
                authenticationType = AuthenticationType.EmailOrMobileNumber
                false
            }
            // The description is set after the branch in every case, with null becoming an empty
            // string.
            description = dto.description ?: ""
        }
    }

    override fun fromEntityToDto(entity: AuthenticationInfo): SsoServicesResponse {
        return SsoServicesResponse()
    }
}
