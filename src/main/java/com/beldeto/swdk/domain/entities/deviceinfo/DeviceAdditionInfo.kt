/*
 * Serializable extra device data whose ipAddress is written and read under the key IP_ADDRESS.
 */
package com.beldeto.swdk.domain.entities.deviceinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceAdditionInfo(
    @SerialName("IP_ADDRESS")
    val ipAddress: String,
)
