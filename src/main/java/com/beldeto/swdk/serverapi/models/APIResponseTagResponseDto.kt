/*
 * Envelope carrying a TagResponseDto under DATA and a nullable Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseTagResponseDto(

    @SerialName("DATA")
    val data: TagResponseDto? = null,

    @SerialName("TIME")
    val time: Long? = null
)
