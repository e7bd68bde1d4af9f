/*
 * Carries a set of numeric values decoded with kotlinx.serialization, each an optional Long that
 * stays null whenever its uppercase key is missing from the payload.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding matches the keys in the annotations, not the property names, so each key must match the
 * payload even where the names differ.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CalculatedDto")
data class CalculatedDto(
    @SerialName("BUILDING_SYSTEMS") val info: Long? = null,
    @SerialName("READERS") val isUidOnly: Long? = null,
    @SerialName("LICENSES_ALLOCATED") val licencesAllocated: Long? = null,
    @SerialName("LICENSES") val weigand: Long? = null,
    @SerialName("USERS") val users: Long? = null,
    @SerialName("LAST_TIME") val lastTime: Long? = null,
    @SerialName("ACTIVATED_DATETIME") val activatedDateTime: Long? = null,
    @SerialName("DEVICES") val devices: Long? = null,
    @SerialName("BUILDING_ACCESSES") val buildingAccess: Long? = null,
)
