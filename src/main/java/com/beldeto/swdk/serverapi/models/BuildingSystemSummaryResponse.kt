/*
 * Holds a building system summary that kotlinx.serialization converts to and from JSON, mapping
 * each upper-case snake_case key onto a Kotlin property.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload lacking any of these keys still
 * decodes, with that property reading as null; callers must null-check each field before use.
 */
@Serializable
data class BuildingSystemSummaryResponse(
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat: Boolean? = null,
    @SerialName("HAS_DESFIRE_HCE")
    val hasDesfireHce: Boolean? = null,
    @SerialName("HAS_ICLASS_FORMAT")
    val hasIclassFormat: Boolean? = null,
    @SerialName("HAS_VAS_CONFIGURATION")
    val hasVasConfiguration: Boolean? = null,
)
