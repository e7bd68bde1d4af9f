/*
 * Describes a request that adds a credential format, serialized by kotlinx.serialization under
 * upper-case snake-case keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys decode as null.
 */
@Serializable
data class GenericCredentialFormatAddingRequest(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("NUMBER_OF_BITS")
    val numberOfBits: Int? = null,
    @SerialName("BIT_MASKS")
    val bitMasks: Array<CredentialFormatBitMaskDto>? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null
)
