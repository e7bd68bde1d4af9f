/*
 * Holds a sensor configuration template as decoded from upper-case JSON keys, with nested command
 * and tag lists; every property is nullable and defaults to null, so keys missing from the payload
 * decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Renaming a property is safe only while its SerialName stays the same; data-class equality
 * compares the two arrays by reference, not by content.
 */
@Serializable
data class SensorConfTemplateFullResponse(

    @SerialName("COMMANDS")
    val commands: Array<SensorConfCommandResponse>? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("HASH_TAGS")
    val hashTags: Array<com.beldeto.swdk.serverapi.models.TagDto>? = null,

    @SerialName("IS_ACTIVE")
    val isActive: Boolean? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("REBOOT_REQUIRED")
    val rebootRequired: Boolean? = null,

    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null

)
