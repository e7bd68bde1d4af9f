/*
 * Key number and string value, serialized under the names KEY_NUMBER and VALUE.
 */
package com.beldeto.swdk.domain.entities.desfire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DESFireKey(
    @SerialName("KEY_NUMBER") val keyNumber: Int = 0,
    @SerialName("VALUE") val value: String = ""
)
