/*
 * Maps the JSON keys DATA and TIME onto nullable fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let either key be absent when decoding.
 */
@Serializable
data class ListSensorConfCommandResponseDocs(

    @SerialName("DATA")
    val `data`: ResultListSuccessDTOSensorConfCommandResponse? = null,

    @SerialName("TIME")
    val time: Long? = null,
)
