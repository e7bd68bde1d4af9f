/*
 * Holds a decoded reply whose DATA key maps to AuthenticationResponse; missing keys stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationInfoResponseModel(
    @SerialName("DATA")
    val data: AuthenticationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
