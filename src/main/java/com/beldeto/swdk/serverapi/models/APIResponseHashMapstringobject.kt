/*
 * Holds a decoded server reply: a map of arbitrary values under the DATA key and a number under
 * TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseHashMapstringobject(
    @SerialName(value = "DATA")
    val data: Map<String, @Contextual Any>? = null,
    @SerialName(value = "TIME")
    val time: Long? = null
)
