/*
 * Serializable reply holding an optional HAS_APPLE_WALLET flag, which decodes to null when that
 * field is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleWalletCheckResponse(
    @SerialName("HAS_APPLE_WALLET")
    val hasAppleWallet: Boolean? = null,
)
