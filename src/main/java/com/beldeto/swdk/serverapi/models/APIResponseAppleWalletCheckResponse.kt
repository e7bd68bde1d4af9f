/*
 * Wraps an AppleWalletCheckResponse under the JSON key DATA with a Long under TIME; either key may
 * be absent and then decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseAppleWalletCheckResponse(
    @SerialName("DATA")
    val `data`: AppleWalletCheckResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
