/*
 * Holds a serializable request payload of nullable key values, a TciModel and KeyDTOReq entries,
 * each mapped to an upper-case JSON name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input with any of these JSON keys absent.
 */
@Serializable
data class AppleAccessManagementDTOReq(
    @SerialName("APPLE_ACCESS_TCI") val appleAccessTci: TciModel? = null,
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("DESFIRE_PROFILE_KEY") val desfireProfileKey: Long? = null,
    @SerialName("GMAK_KEYS") val gmakKeys: Array<KeyDTOReq>? = null,
    @SerialName("APPLE_ACCESS_MANAGEMENT_KEY") val appleAccessManagementKey: Long? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null
)
