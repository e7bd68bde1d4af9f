/*
 * Serializes a device's IP address under the key IP_ADDRESS; the field is null when the key is
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceAdditionalInfoDto(@SerialName("IP_ADDRESS") val ipAddress: String? = null)
