/*
 * Holds a full generic credential format record as read from or written to a serialized payload,
 * with each property bound to an upper-case snake-case key by its SerialName annotation.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that omits any of these keys still
 * decodes, leaving that property null instead of failing.
 */
@Serializable

data class GenericCredentialFormatFullResponse (

    @SerialName(value = "BIT_MASKS")
    val bitMasks: Array<CredentialFormatBitMaskDto>? = null,

    @SerialName(value = "CARD_BLOB_VISUAL_FORMAT")
    val cardBlobVisualFormat: String? = null,

    @SerialName(value = "CARD_RANGE")
    val cardRange: String? = null,

    @SerialName(value = "CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName(value = "DESCRIPTION")
    val description: String? = null,

    @SerialName(value = "EXTENSION")
    val extension: String? = null,

    @SerialName(value = "FACILITY")
    val facility: String? = null,

    @SerialName(value = "GENERIC_CREDENTIAL_FORMAT_KEY")
    val genericCredentialFormatKey: Long? = null,

    @SerialName(value = "IS_ALLOCATED_CREDENTIAL")
    val isAllocatedCredential: Boolean? = null,

    @SerialName(value = "MODIFIED")
    val modified: Long? = null,

    @SerialName(value = "NAME")
    val name: String? = null,

    @SerialName(value = "NUMBER_OF_BITS")
    val numberOfBits: Int? = null,

    @SerialName(value = "WIEGAND_VISUAL_FORMAT")
    val wiegandVisualFormat: String? = null

)
