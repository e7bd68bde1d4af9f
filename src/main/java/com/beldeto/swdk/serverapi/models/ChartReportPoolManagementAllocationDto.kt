/*
 * Holds one serializable pool allocation chart entry; both values default to null when their keys
 * are absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportPoolManagementAllocationDto(
    @SerialName("ALLOCATION_TIME")
    val allocationTime: Long? = null,
    @SerialName("TOTAL_ALLOCATION")
    val totalAllocation: Long? = null,
)
