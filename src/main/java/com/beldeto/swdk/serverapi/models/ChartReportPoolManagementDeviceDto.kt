/*
 * Holds a device name, sensor key and certificate total, mapped by kotlinx.serialization from
 * upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so a payload that omits any key still decodes.
 */
@Serializable
data class ChartReportPoolManagementDeviceDto(
    @SerialName("DEVICE_NAME")
    val deviceName: String? = null,
    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,
    @SerialName("TOTAL_CERT_OF_DEVICE")
    val totalCertOfDevice: Long? = null,
)
