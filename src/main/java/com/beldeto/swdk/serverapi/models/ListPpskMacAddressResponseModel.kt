/*
 * Maps a serialized list response of PpskMacAddressResponse entries, read from uppercase COUNT,
 * DATA and TIME keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class ListPpskMacAddressResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<PpskMacAddressResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
