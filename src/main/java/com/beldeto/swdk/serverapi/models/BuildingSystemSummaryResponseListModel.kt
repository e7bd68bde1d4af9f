/*
 * Holds a summary list result and a Long time under the JSON keys DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as null.
 */
@Serializable
data class BuildingSystemSummaryResponseListModel(
    @SerialName("DATA") val data: ResultListSuccessDTOBuildingSystemSummaryResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
