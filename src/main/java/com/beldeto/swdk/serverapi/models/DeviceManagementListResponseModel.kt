/*
 * Decodes a JSON list response keyed COUNT, DATA and TIME; absent fields stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class DeviceManagementListResponseModel (
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<DeviceManagementResponse>? = null,
    @SerialName("TIME") val time: Long? = null
)
