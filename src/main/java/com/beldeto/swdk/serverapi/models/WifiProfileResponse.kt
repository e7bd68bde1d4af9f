/*
 * Decodes a server reply whose DATA key holds a WifiProfileResponseDto and TIME a Long.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WifiProfileResponse(
  @SerialName("DATA")
  val data: WifiProfileResponseDto? = null,
  @SerialName("TIME")
  val time: Long? = null,
)
