/*
 * Serializable key entry stored under the names KEY_NUMBER and VALUE, with defaults used when
 * either is absent.
 */
package com.beldeto.swdk.auth.v2.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireKey(
    @SerialName(value = "KEY_NUMBER")
    val keyNumber: Int = 0,
    @SerialName(value = "VALUE")
    val value: String = "",
)
