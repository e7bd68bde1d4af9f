/*
 * Models a serialized dashboard reply with optional DATA and TIME fields, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardResponseModel(
    @SerialName("DATA") val data: DashboardResponseDto? = null,
    @SerialName("TIME") val time: Long? = null
)
