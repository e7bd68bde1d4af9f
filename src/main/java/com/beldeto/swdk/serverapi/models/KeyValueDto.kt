/*
 * Holds a nullable integer pair serialized as JSON fields KEY and VALUE, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeyValueDto(
        @SerialName("KEY")
        val key: Int? = null,
        @SerialName("VALUE")
        val value: Int? = null
)
