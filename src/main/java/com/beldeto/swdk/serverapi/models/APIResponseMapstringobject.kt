/*
 * Holds a response envelope with an Any-typed DATA payload, which needs a contextual serializer
 * registered at runtime, and a TIME value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseMapstringobject(
    @SerialName("DATA")
    @Contextual val data: Any? = null,
    @SerialName("TIME")
    val time: Long? = null
)
