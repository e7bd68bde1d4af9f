/*
 * Holds a SensorDesfireSystemSummaryResponse and a Long time under the JSON keys DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be absent and decodes as null.
 */
@Serializable
data class BuildingSystemSummaryResponseModel(
    @SerialName("DATA") val data: SensorDesfireSystemSummaryResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
