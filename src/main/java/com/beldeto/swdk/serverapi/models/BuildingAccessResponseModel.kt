/*
 * Holds a decoded single-item response: one DATA entry plus TIME, both optional.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessResponseModel (
    @SerialName("DATA")
    val data: BuildingAccessResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
