/*
 * Holds one sensor configuration template in the shape kotlinx.serialization maps from upper-case
 * keys onto Kotlin properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable with a null default, so input missing any key still decodes, leaving
 * that property null.
 */
@Serializable
data class SensorConfTemplateResponse(
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("REBOOT_REQUIRED")
    val rebootRequired: Boolean? = null,
    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null
)
