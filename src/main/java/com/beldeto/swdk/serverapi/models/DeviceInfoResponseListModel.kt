/*
 * Serializable wrapper for a list of DeviceInfoResponse items, with a count and a time value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys decode without error.
 */
@Serializable
data class DeviceInfoResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<DeviceInfoResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
