/*
 * Serializable coordinate pair; a missing LAT or LNG key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapPointModel(
    @SerialName("LAT") val lat: Double? = null,
    @SerialName("LNG") val lng: Double? = null
)
