/*
 * Decodes a server reply whose DATA and TIME keys are both optional, each defaulting to null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcApplicationResponseModel(
    @SerialName("DATA")
    val data: SensorACApplicationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
