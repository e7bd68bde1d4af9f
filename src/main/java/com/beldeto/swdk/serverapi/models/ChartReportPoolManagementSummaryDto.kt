/*
 * Carries four pool totals for a chart report, serialized with kotlinx.serialization under
 * upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON decodes without error.
 */
@Serializable
data class ChartReportPoolManagementSummaryDto(
    @SerialName("TOTAL_ALLOCATED") val totalAllocated: Long? = null,
    @SerialName("TOTAL_AVAILABLE") val totalAvailable: Long? = null,
    @SerialName("TOTAL_EXPIRED") val totalExpired: Long? = null,
    @SerialName("TOTAL_IN_POOL") val totalInPool: Long? = null
)
