/*
 * Request carrying an optional profile name and file name, serialized under the names NAME and
 * FILENAME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateDesfireProfileRequest(
    @SerialName("FILENAME")
    val filename: String? = null,

    @SerialName("NAME")
    val name: String? = null,

    )
