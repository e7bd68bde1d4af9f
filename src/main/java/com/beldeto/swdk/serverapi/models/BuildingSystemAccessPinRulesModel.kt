/*
 * Holds two optional rule values, GEO_LOCATION and TIME_OF_DAY, as raw strings; a missing key
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemAccessPinRulesModel(
    @SerialName("GEO_LOCATION") val geoLocation: String? = null,
    @SerialName("TIME_OF_DAY") val timeOfDay: String? = null
)
