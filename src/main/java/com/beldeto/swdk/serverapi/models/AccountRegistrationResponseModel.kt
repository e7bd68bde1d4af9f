/*
 * Wraps an AccountRegistrationResponse under the DATA key with a TIME value; missing keys decode
 * as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountRegistrationResponseModel(
    @SerialName("DATA") val data: AccountRegistrationResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
