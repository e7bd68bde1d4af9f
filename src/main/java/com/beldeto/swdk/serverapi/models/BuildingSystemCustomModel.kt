/*
 * Carries one optional OFF_LINE_LIMIT_HOURS integer from JSON; a missing key leaves it null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemCustomModel(
    @SerialName("OFF_LINE_LIMIT_HOURS") val offLineLimitHours: Int? = null
)
