/*
 * Maps a serialized object with COUNT, DATA and TIME keys to carton entries; any absent key leaves
 * its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListCartonInformationResponseModel(
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA") val data: Array<CartonInfoModelResponse>? = null,
    @SerialName("TIME") val time: Long? = null)
