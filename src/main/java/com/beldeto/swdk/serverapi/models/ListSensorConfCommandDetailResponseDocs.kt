/*
 * Serializable envelope pairing a result list under "DATA" with a Long under "TIME".
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults make both keys optional when decoding with kotlinx.serialization.
 */
@Serializable
data class ListSensorConfCommandDetailResponseDocs (

    @SerialName("DATA") val data: ResultListSuccessDTOSensorConfCommandDetailResponse? = null,
    @SerialName("TIME") val time: Long? = null

)
