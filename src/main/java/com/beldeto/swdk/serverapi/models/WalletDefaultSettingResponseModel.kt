/*
 * Maps the DATA and TIME keys of a serialized response to nullable fields that default to null
 * when the keys are missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletDefaultSettingResponseModel(

    @SerialName("DATA")
    val data: WalletDefaultSettingResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
