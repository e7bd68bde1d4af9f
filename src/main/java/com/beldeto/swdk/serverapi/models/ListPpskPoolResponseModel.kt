/*
 * Maps a serialized list response of PpskPoolResponse entries, read from uppercase COUNT, DATA and
 * TIME keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With null defaults on every field, any key may be absent from the payload.
 */
@Serializable
data class ListPpskPoolResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<PpskPoolResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
