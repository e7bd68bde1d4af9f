/*
 * Serializable envelope holding a device canvas payload under DATA and a Long under TIME, both
 * null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseDeviceCanvasResponse(
    @SerialName("DATA")
    val data: DeviceCanvasResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
