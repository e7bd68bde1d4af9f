/*
 * Serializable request holding a bit count and bit masks under upper-case JSON keys; either field
 * may stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreviewCredentialVisualFormatRequest(
    @SerialName("NUMBER_OF_BITS")
    val numberOfBits: Int? = null,

    @SerialName("BIT_MASKS")
    val bitMasks: Array<CredentialFormatBitMaskDto>? = null
)
