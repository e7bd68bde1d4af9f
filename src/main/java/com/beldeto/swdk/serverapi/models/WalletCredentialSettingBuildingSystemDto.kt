/*
 * Decodes one building system's credential settings with kotlinx.serialization, nesting a settings
 * array; each key is optional and defaults to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletCredentialSettingBuildingSystemDto(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("WALLET_CREDENTIAL_SETTINGS")
    val walletCredentialSettings: Array<WalletCredentialSettingDto>? = null,
)
