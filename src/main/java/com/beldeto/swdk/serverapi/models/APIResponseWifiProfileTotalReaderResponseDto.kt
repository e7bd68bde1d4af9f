/*
 * Serializable wrapper that reads a WifiProfileTotalReaderResponseDto from "DATA" and a Long from
 * "TIME"; a missing key decodes to its null default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseWifiProfileTotalReaderResponseDto (
	@SerialName("DATA")
	val data: WifiProfileTotalReaderResponseDto? = null,
	@SerialName("TIME")
	val time: Long? = null
)
