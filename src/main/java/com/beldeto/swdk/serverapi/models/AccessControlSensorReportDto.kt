/*
 * Holds one sensor's access-control report with its ID and name, read from upper-case JSON keys by
 * kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that lacks any of these keys still decodes.
 */
@Serializable
data class AccessControlSensorReportDto(
    @SerialName("ACCESS_CONTROL_REPORT")
    val accessControlReport: AccessControlReportDto? = null,
    @SerialName("SENSOR_ID")
    val sensorId: Long? = null,
    @SerialName("SENSOR_NAME")
    val sensorName: String? = null
)
