/*
 * Models a mobile-authentication chart report, which kotlinx.serialization maps from upper-case
 * JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so keys missing from the input decode to null.
 */
@Serializable
data class ChartReportMobileAuthenticationResponse(
    @SerialName("AUTHENTICATION_TIME_SUMMARY")
    val authenticationTimeSummary: Array<AuthenticationTimeSummary>? = null,
    @SerialName("TOTAL_DEVICE_AUTHENTICATION")
    val totalDeviceAuthentication: Long? = null
)
