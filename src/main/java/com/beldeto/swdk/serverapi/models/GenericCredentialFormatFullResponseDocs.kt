/*
 * Wraps a credential format response under the JSON key DATA, alongside a numeric TIME value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let JSON that lacks either key still decode.
 */
@Serializable
data class GenericCredentialFormatFullResponseDocs(
    @SerialName("DATA") val data: GenericCredentialFormatFullResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
