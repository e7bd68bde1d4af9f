/*
 * Carries one access-control sensor's status, decoded by kotlinx.serialization; every field is
 * nullable with a null default, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName fixes the upper-case JSON key its property maps to.
 */
@Serializable
data class AccessControlSensorStatusDto(
    @SerialName("CONNECT_STATUS") val connectStatus: String? = null,
    @SerialName("GPIO_STATUS") val gpioStatus: Array<AcsMeshGpioStatus>? = null,
    @SerialName("MAC_ADDRESS") val macAddress: String? = null,
    @SerialName("NETWORK_ROLE") val networkRole: String? = null,
    @SerialName("RELAY_STATUS") val relayStatus: AcsMeshRelayStatus? = null,
    @SerialName("SENSOR_NAME") val sensorName: String? = null,
)
