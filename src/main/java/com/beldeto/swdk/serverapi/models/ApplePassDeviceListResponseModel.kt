/*
 * Wraps DeviceLinkApplePassResponse entries with COUNT and TIME fields, all nullable and null when
 * their keys are absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePassDeviceListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<DeviceLinkApplePassResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
