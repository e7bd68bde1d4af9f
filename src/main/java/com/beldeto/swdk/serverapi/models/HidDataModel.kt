/*
 * Maps the serialized CHANNELS key to an optional channel array, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HidDataModel (
	@SerialName("CHANNELS") 	val channels: Array<HidDataModelChannel>? = null
)
