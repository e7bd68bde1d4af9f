/*
 * Data model for a credential format record whose JSON uses upper-case keys, mapped by
 * kotlinx.serialization onto camel-case Kotlin properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable and defaults to null, so an object missing any of these keys still
 * decodes and the absent field reads as null.
 */
@Serializable
data class GenericCredentialFormatResponse(
    @SerialName("CARD_RANGE")
    val cardRange: String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("EXTENSION")
    val extension: String? = null,

    @SerialName("FACILITY")
    val facility: String? = null,

    @SerialName("GENERIC_CREDENTIAL_FORMAT_KEY")
    val genericCredentialFormatKey: Long? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("NUMBER_OF_BITS")
    val numberOfBits: Int? = null,
)
