/*
 * Pairs a key-set number with two Long key values in a serializable data class keyed by upper-case
 * JSON names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three properties default to null, so a decoded instance may lack any of them.
 */
@Serializable
public data class AppKeySetNumberDto(
    /**
     * @namepath /CARD_SYSTEM_KEY
     */
    @SerialName(value = "CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    /**
     * @namepath /KEYSET_KEY
     */
    @SerialName(value = "KEYSET_KEY")
    val keysetKey: Long? = null,
    /**
     * @namepath /KEYSET_NUMBER
     */
    @SerialName(value = "KEYSET_NUMBER")
    val keysetNumber: Int? = null,
)
