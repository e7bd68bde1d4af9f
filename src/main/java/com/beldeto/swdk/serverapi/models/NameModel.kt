/*
 * Decodes a name from the FIRST_NAME and LAST_NAME keys; either part is null when missing or null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NameModel(
    @SerialName(value = "FIRST_NAME") val firstName: String? = null,
    @SerialName(value = "LAST_NAME") val lastName: String? = null
)
