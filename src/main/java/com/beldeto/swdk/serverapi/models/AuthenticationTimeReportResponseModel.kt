/*
 * Pairs a report's chart data, read from the DATA key, with a numeric TIME value; both are null
 * when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationTimeReportResponseModel(
    @SerialName("DATA")
    val `data`: ChartReportMobileAuthenticationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
