/*
 * Wraps one profile record under the DATA key next to a numeric TIME value; either one stays null
 * when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DesfireProfileResponseModel(
    @SerialName("DATA") val data: DesfireProfileResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
