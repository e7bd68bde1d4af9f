/*
 * Serializable request body for adding a sensor configuration template: commands, name,
 * description, hash tags and a reboot flag.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that lacks any of these uppercase
 * keys.
 */
@Serializable
data class SensorConfTemplateAddingRequest(
    @SerialName("COMMANDS")
    val commands: Array<SensorConfCommandKeyRequest>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,
    @SerialName("REBOOT_REQUIRED")
    val rebootRequired: Boolean? = null
)
