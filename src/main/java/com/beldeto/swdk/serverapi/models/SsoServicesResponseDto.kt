/*
 * Envelope decoded by kotlinx.serialization, where DATA holds the SSO services payload and TIME a
 * Long; either key may be absent and then stays null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SsoServicesResponseDto(
    @SerialName("DATA")
    val data: SsoServicesResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
