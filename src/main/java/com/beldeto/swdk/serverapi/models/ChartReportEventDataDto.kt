/*
 * Models one serializable chart entry giving a transaction count, report time and type, each
 * defaulting to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportEventDataDto(
    @SerialName("NUMBER_OF_TRANSACTIONS")
    val numberOfTransactions: Long? = null,
    @SerialName("REPORT_TIME")
    val reportTime: Long? = null,
    @SerialName("TYPE")
    val type: String? = null
)
