/*
 * Wraps the record under DATA alongside a TIME value; either key may be absent and then decodes as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AcsProtocolsConfigurationResponseModel(
    @SerialName("DATA")
    val `data`: AcsProtocolsConfigurationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
