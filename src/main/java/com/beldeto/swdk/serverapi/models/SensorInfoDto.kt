/*
 * Serializable pair of a sensor's numeric key and its name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode to null.
 */
@Serializable
data class SensorInfoDto(
    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,
    @SerialName("SENSOR_NAME")
    val sensorName: String? = null,
)
