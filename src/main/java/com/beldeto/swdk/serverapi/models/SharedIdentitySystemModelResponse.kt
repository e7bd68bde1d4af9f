/*
 * Serializable response model; each property maps to an upper-case JSON key via SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so JSON missing any key still decodes.
 */
@Suppress("unused")
@Serializable
data class SharedIdentitySystemModelResponse(
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("DOMAIN") val domain: String? = null,
    @SerialName("HAS_VISUAL_TEMPLATE") val hasVisualTemplate: Boolean? = null,
)
