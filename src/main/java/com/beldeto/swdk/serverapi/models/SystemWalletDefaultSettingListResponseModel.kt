/*
 * Decodes a list reply whose COUNT, DATA and TIME keys each stay null when the JSON omits them.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemWalletDefaultSettingListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<SystemWalletDefaultSettingResponse>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
