/*
 * Serializable configuration carrying an optional maximum bit-mask count, which is null when its
 * key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenericCredentialFormatConfig(
    @SerialName("MAXIMUM_BIT_MASKS")
    val maximumBitMasks: Int? = null
)
