/*
 * Serializable envelope that pairs an optional SabreCmdCheckResponse, serialized under the name
 * DATA, with an optional Long TIME; either field decodes as null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSabreCmdCheckResponse(
        @SerialName("DATA") val data: SabreCmdCheckResponse? = null,
        @SerialName("TIME") val time: Long?= null
)
