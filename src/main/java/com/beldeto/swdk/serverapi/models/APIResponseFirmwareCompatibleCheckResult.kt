/*
 * Serializable envelope holding a FirmwareCompatibleCheckResult under key DATA and a Long under
 * TIME; absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseFirmwareCompatibleCheckResult(

	@SerialName("DATA")
	val data: FirmwareCompatibleCheckResult? = null,

	@SerialName("TIME")
	val time: Long? = null

)
