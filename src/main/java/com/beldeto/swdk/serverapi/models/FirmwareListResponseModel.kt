/*
 * Describes a firmware list reply whose COUNT, DATA and TIME keys map to nullable fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a reply that omits a key still decodes.
 */
@Serializable
data class FirmwareListResponseModel(

    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<FirmwareResponse>? = null,
    @SerialName("TIME") val time: Long? = null

)
