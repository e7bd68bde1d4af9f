/*
 * Pairs a user key with an array of access-check entries, both null when absent from the input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessCheckingRequest(
    @SerialName("CHECKING_DATA")
    val checkingData: Array<BuildingAccessCheckingModel>? = null,

    @SerialName("USER_KEY")
    val userKey: Long? = null,
)
