/*
 * Decodes a server reply holding one SensorACActionResponse under the DATA key and a TIME number;
 * either key may be missing and stays null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcActionResponseModel(
    @SerialName("DATA")
    val data: SensorACActionResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
