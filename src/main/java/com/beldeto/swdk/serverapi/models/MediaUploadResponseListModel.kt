/*
 * Holds a serializable list response whose DATA array carries MediaUploadResponse entries,
 * alongside COUNT and TIME values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input still decode.
 */
@Serializable
data class MediaUploadResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<MediaUploadResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
