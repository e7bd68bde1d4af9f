/*
 * Wraps a ValidateProfileResponse under DATA with a Long TIME value; both fields default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidateProfileResponseModel(
    @SerialName("DATA")
    val data: ValidateProfileResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
