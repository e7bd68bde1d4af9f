package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Upload Infos model
 */
@Serializable
data class MediaUploadResponse(
    @SerialName("CODE")
    val code: String? = null,
    @SerialName("MAX_BYTES")
    val maxBytes: Long? = null

)
