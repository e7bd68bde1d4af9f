/*
 * Wraps one tag key serialized as TAG_KEY, which is null when that key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommonTagInfoDto(
    @SerialName("TAG_KEY")
    val tagKey: Long? = null,
)
