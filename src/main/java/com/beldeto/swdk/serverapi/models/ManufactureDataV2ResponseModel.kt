/*
 * Maps a server response's DATA object and TIME number through kotlinx.serialization; missing keys
 * decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManufactureDataV2ResponseModel(
    @SerialName("DATA")
    val `data`: ManufactureDataV2Response? = null,
    @SerialName("TIME")
    val time: Long? = null
)
