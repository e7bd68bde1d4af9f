/*
 * Maps the KEYSET_KEY and KEYSET_NUMBER JSON fields to properties; either becomes null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardKeySetNumberDto(
    @SerialName("KEYSET_KEY")
    val keysetKey: Long? = null,
    @SerialName("KEYSET_NUMBER")
    val keysetNumber: Int? = null
)
