/*
 * Wraps the pool-management report under DATA alongside a TIME number.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be absent, leaving null.
 */
@Serializable
data class ChartReportPoolManagementResponseModel(
    @SerialName("DATA")
    val data: ChartReportPoolManagementResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
