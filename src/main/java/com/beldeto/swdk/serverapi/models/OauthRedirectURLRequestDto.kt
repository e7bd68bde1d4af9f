package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for the OAuth2 redirect URL request.
 *
 * @property type The request type.
 * @property username The username.
 * @property additionalData Additional data sent to the server.
 * @property appPackageName The package name of the application requesting the OAuth2 redirect URL.
 * @property extraState An optional state if needed.
 * @property isGetLocation Whether the device location is requested.
 * @property name The service name.
 * @property supportRedirectAppSchema Whether custom scheme callback is enabled.
 * @property uDID Device unique identifier.
 */
@Serializable
data class OauthRedirectURLRequestDto(
		@SerialName("TYPE")
		val type: String? = null,
		@SerialName("USERNAME")
		val username: String? = null,
		@SerialName("ADDITIONAL_DATA")
		val additionalData: String? = null,
		@SerialName("APP_PACKAGE_NAME")
		val appPackageName: String? = null,
		@SerialName("EXTRA_STATE")
		val extraState: String? = null,
		@SerialName("IS_GET_LOCATION")
		val isGetLocation: Boolean? = null,
		@SerialName("NAME")
		val name: String? = null,
		@SerialName("SUPPORT_REDIRECT_APP_SCHEMA")
		val supportRedirectAppSchema: Boolean? = null,
		@SerialName("U_D_I_D")
		val uDID: String? = null
)
