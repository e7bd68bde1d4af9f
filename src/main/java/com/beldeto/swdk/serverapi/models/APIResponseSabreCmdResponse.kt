/*
 * Serializable envelope that carries an optional SabreCmdResponse as DATA and an optional Long
 * TIME, both defaulting to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSabreCmdResponse(
        @SerialName("DATA") val data: SabreCmdResponse? = null,
        @SerialName("TIME") val time: Long?= null
)
