/*
 * Serializable envelope: the "DATA" key holds the prepare-push result and "TIME" holds a Long, and
 * absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class PreparePushProvisioningResponseModel (
	@SerialName("DATA") val data: PreparePushProvisioningResponse? = null,
	@SerialName("TIME") val time: Long? = null
)
