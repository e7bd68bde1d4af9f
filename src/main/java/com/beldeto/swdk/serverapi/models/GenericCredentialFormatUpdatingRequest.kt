/*
 * Serializable request body for updating a credential format, mapping each property to an
 * upper-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a caller can build a request holding any subset of them.
 */
@Serializable
data class GenericCredentialFormatUpdatingRequest(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("NUMBER_OF_BITS")
    val numberOfBits: Int? = null,
    @SerialName("BIT_MASKS")
    val bitMasks: Array<CredentialFormatBitMaskDto>? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
)
