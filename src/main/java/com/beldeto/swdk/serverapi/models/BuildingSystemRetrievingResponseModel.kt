/*
 * Holds a server reply, mapping the JSON keys DATA and TIME onto nullable fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a reply missing either key still decodes.
 */
@Serializable
data class BuildingSystemRetrievingResponseModel (
    @SerialName("DATA")
    val data: BuildingSystemRetrievingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
