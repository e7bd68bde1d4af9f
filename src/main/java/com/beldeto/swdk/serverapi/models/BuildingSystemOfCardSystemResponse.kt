/*
 * Holds one building-system record decoded with kotlinx.serialization. Each upper-case JSON key
 * maps to a camelCase property, and every property defaults to null, so a missing key decodes as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemOfCardSystemResponse(
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("ACTIVATION_METHOD")
    val activationMethod: String? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("HAS_VISUAL_TEMPLATE")
    val hasVisualTemplate: Boolean? = null
)
