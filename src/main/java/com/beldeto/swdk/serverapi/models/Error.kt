/*
 * Holds an error's CODE and MESSAGE keys; either stays null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Error(
    @SerialName("CODE")
    val code: String? = null,
    @SerialName("MESSAGE")
    val message: String? = null
)
