/*
 * Serializable envelope holding a DeviceTokenResponseDto under key DATA and a Long under TIME;
 * absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseDeviceTokenResponseDto(

	@SerialName("DATA")
	val data: DeviceTokenResponseDto? = null,

	@SerialName("TIME")
	val time: Long? = null

)
