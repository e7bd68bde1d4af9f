/*
 * Decodes a payload pairing a device canvas list result under DATA with a numeric TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be missing from the payload.
 */
@Serializable
data class ListDeviceCanvasResponse(
    @SerialName("DATA")
    val `data`: ResultListSuccessDTODeviceCanvasResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
