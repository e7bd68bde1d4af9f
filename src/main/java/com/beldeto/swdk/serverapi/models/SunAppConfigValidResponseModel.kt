/*
 * Pairs an optional nested SunAppConfigValidResponse under DATA with an optional Long under TIME;
 * absent keys give null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SunAppConfigValidResponseModel(
    @SerialName("DATA")
    val data: SunAppConfigValidResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
