package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Backend response model for wallet credential settings
 */
@Serializable
data class WalletCredentialSettingResponseModel(
    @SerialName("DATA")
    val data: AppWalletCredentialSettingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
