/*
 * Serializable request with an optional token name and expiry under upper-case JSON keys; either
 * may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemDeviceTokenAddingRequestDto(
	@SerialName("TOKEN_NAME")
	val tokenName: String? = null,

	@SerialName("EXPIRY")
	val expiry: TimestampReq? = null,
)
