/*
 * Holds a decoded server response: an object under the JSON key DATA and a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON that lacks either key still decodes.
 */
@Serializable
data class SystemWalletDefaultSettingResponseModel (

    @SerialName("DATA"       ) val data       : SystemWalletDefaultSettingResponse? = null,
    @SerialName("TIME"       ) val time       : Long? = null
)
