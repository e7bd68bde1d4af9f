/*
 * Maps a serialized payload's DATA and TIME keys; each stays null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NFCCardSystemResponseModel(
    @SerialName("DATA") val data: NFCCardSystemResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
