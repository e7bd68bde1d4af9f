/*
 * Holds a partial update for a sensor configuration template as a kotlinx.serialization data class
 * whose JSON keys are upper-case snake names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so callers set only what changes; whether nulls
 * are written depends on the Json encodeDefaults setting.
 */
@Serializable
data class SensorConfTemplateUpdatingRequest(
    @SerialName("COMMANDS")
    val commands: Array<SensorConfCommandKeyRequest>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,
    @SerialName("REBOOT_REQUIRED")
    val rebootRequired: Boolean? = null
)
