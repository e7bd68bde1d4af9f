/*
 * Decodes a JSON response whose DATA key holds one ResultListSuccessDTOSensorProfileResponseDto,
 * next to TIME, with each absent key left null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorProfileResponse (
    @SerialName("DATA") val data: ResultListSuccessDTOSensorProfileResponseDto? = null,
    @SerialName("TIME") val time: Long? = null
)
