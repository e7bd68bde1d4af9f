/*
 * Serializable response with two optional strings, read from the card-blob and Wiegand JSON keys;
 * a missing key leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreviewCredentialVisualFormatResponse(
    @SerialName("CARD_BLOB_VISUAL_FORMAT")
    val cardBlobVisualFormat: String? = null,

    @SerialName("WIEGAND_VISUAL_FORMAT")
    val wiegandVisualFormat: String? = null
)
