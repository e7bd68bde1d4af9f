/*
 * Carries one sensor's tabular event report, mapping upper-case serialized keys onto nullable
 * fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let input that omits any key still decode.
 */
@Serializable
data class SensorEventReportTabularDto(
    @SerialName("EVENT_DATA")
    val eventData: Map<String, Long>? = null,
    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,
    @SerialName("SENSOR_NAME")
    val sensorName: String? = null
)
