package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for validating a profile.
 */
@Serializable
data class ValidateProfileRequest(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("DESFIRE_PROFILE_KEY")
    val desfireProfileKey: Long? = null,
)
