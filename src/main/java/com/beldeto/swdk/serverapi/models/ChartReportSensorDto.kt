/*
 * Carries online and offline sensor counts with a report time, serialized under upper-case JSON
 * keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let any absent key decode to null.
 */
@Serializable
data class ChartReportSensorDto(
    @SerialName("NUMBER_SENSOR_OFFLINE") val numberSensorOffline: Long? = null,
    @SerialName("NUMBER_SENSOR_ONLINE") val numberSensorOnline: Long? = null,
    @SerialName("REPORT_TIME") val reportTime: Long? = null
)
