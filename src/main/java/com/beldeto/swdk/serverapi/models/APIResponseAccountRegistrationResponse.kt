package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API response wrapper
 */
@Serializable
internal data class APIResponseAccountRegistrationResponse(
    @SerialName("DATA")
    val data: AccountRegistrationResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
