/*
 * Carries the DEVICE_AUTHENTICATIONS array of device events, which is null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDeviceAuthenticationResponse(
    @SerialName("DEVICE_AUTHENTICATIONS")
    val deviceAuthentications: Array<DeviceEvent>? = null,
)
