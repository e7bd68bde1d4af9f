/*
 * Holds an optional PIN and username, serialized under fixed uppercase JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let either key be absent when decoding.
 */
@Serializable
data class ActivationCodeCheckingRequest(
    @SerialName("P_I_N")
    val pIN: String? = null,
    @SerialName("USERNAME")
    val username: String? = null
)
