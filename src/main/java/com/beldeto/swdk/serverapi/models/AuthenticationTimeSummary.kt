/*
 * Holds the average, maximum and minimum authentication times plus the report time, read from
 * upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a key missing from the JSON decodes to null instead of causing
 * an error.
 */
@Serializable
data class AuthenticationTimeSummary(
    @SerialName("AVG_TIME")
    val avgTime: Long? = null,
    @SerialName("MAX_TIME")
    val maxTime: Long? = null,
    @SerialName("MIN_TIME")
    val minTime: Long? = null,
    @SerialName("REPORT_TIME")
    val reportTime: String? = null,
    @SerialName("REPORT_TIME_AS_MILISECONDS")
    val reportTimeAsMiliseconds: Long? = null
)
