/*
 * Decodes a pool-management chart report into three entry arrays and one summary, each read from
 * an upper-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null; generated equality compares the arrays by reference.
 */
@Serializable
data class ChartReportPoolManagementResponse (

    @SerialName("CERTIFICATE_POOL_DEVICE") val certificatePoolDevice : Array<ChartReportPoolManagementDeviceDto>? = null,
    @SerialName("CERTIFICATE_POOL_EXPIRATION") val certificatePoolExpiration : Array<ChartReportCertificatePoolExpirationTimeDto>? = null,
    @SerialName("POOL_ALLOCATION") val poolAllocation : Array<ChartReportPoolManagementAllocationDto>? = null,
    @SerialName("POOL_MANAGEMENT_SUMMARY") val poolManagementSummary : ChartReportPoolManagementSummaryDto? = null
)
