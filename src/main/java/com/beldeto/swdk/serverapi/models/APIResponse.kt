package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API response wrapper
 */
@Serializable
data class APIResponse(
    @SerialName("DATA")
    @Contextual
    val data: Any? = null,

    @SerialName("TIME")
    val time: Long? = null
)
