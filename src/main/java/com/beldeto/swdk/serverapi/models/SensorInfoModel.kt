/*
 * Holds one sensor's descriptive record decoded by kotlinx.serialization from upper-snake-case
 * keys; every field is nullable with a null default, so a payload missing any key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys come only from the SerialName values, so Kotlin properties can be renamed freely, but
 * changing a SerialName breaks matching with existing payloads.
 */
@Serializable
data class SensorInfoModel(
    @SerialName("DEVICE_NUMBER")
    val deviceNumber: Long? = null,

    @SerialName("FRIENDLY_NAME")
    val friendlyName: String? = null,

    @SerialName("HARDWARE_TYPE")
    val hardwareType: Int? = null,

    @SerialName("IDENTITY_SYSTEM_ID")
    val identitySystemId: Long? = null,

    @SerialName("SENSOR_KEY")
    val sensorKey: Long? = null,

    @SerialName("SENSOR_NAME")
    val sensorName: String? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,

    @SerialName("WI_FI_MAC_ADDR")
    val wiFiMacAddr: String? = null
)
