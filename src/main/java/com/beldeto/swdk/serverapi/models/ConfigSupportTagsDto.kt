/*
 * Holds a recursive config tree, in which each node has a parent tag, a list of supported tags and
 * child nodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent keys decode.
 */
@Serializable
data class ConfigSupportTagsDto(
    @SerialName("PARENT_TAG")
    val parentTag: Int ?= null,
    @SerialName("SUB_MESSAGE_CONFIGS")
    val subMessageConfigs: Array<ConfigSupportTagsDto> ?= null,
    @SerialName("SUPPORT_TAGS")
    val supportTags: Array<Int> ?= null,
)
