/*
 * Request body pairing an optional user PIN string with an optional numeric building access key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either one may be left out when the object is built or decoded.
 */
@Serializable
data class BuildingAccessUpdatePinRequest(
    @SerialName("USER_PIN") val userPin: String? = null,
    @SerialName("BUILDING_ACCESS_KEY") val buildingAccessKey: Long? = null,
)
