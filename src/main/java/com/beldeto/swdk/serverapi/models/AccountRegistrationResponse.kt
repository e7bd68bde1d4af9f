package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Registration request response
 */

@Serializable
data class AccountRegistrationResponse(
    @SerialName("PASSWORD_DEFINE") val passwordDefine: Boolean? = null,
    @SerialName("PASSWORD_RESET") val passwordReset: String? = null,
    @SerialName("REGISTRATION_KEY") val registrationKey: Long? = null,
    @SerialName("TOKEN") val token: String? = null
)
