/*
 * Request body carrying an optional profile name, serialized under the NAME key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDesfireProfileRequest(
    @SerialName("NAME")
    val name: String? = null
)
