/*
 * Pairs a key number with a string value from JSON; either field missing decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeyValue(
    @SerialName("KEY_NUMBER")
    val keyNumber: Int? = null,
    @SerialName("VALUE")
    val value: String? = null
)
