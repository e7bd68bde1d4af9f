/*
 * Serializable body carrying a tag's description, name and numeric key under upper-case JSON keys;
 * every field defaults to null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TagUpdateRequestDto(
    @SerialName("TAG_DESCRIPTION")
    val tagDescription: String? = null,
    @SerialName("TAG_NAME")
    val tagName: String? = null,
    @SerialName("TAG_KEY")
    val tagKey: Long? = null
)
