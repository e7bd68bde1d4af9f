/*
 * Maps a response's DATA and TIME keys to nullable fields that default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskPoolResponseModel(

	@SerialName("DATA")
	val data: PpskPoolResponse? = null,

	@SerialName("TIME")
	val time: Long? = null
)
