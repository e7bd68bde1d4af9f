/*
 * Holds a serializable response whose numeric key values, TCI model and array of key DTOs are read
 * from upper-case snake-case JSON field names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts a payload that omits any field; the
 * generated equals compares gmakKeys by array reference, not contents.
 */
@Serializable
data class AppleAccessManagementDTORes(
    @SerialName("APPLE_ACCESS_TCI")         val appleAccessTci: TciModel? = null,
    @SerialName("BUILDING_SYSTEM_KEY")      val buildingSystemKey: Long? = null,
    @SerialName("DESFIRE_PROFILE_KEY")      val desfireProfileKey: Long? = null,
    @SerialName("GMAK_KEYS")                val gmakKeys: Array<KeyDTORes>? = null,
    @SerialName("APPLE_ACCESS_MANAGEMENT_KEY")   val appleAccessManagementKey: Long? = null,
    @SerialName("COMPANY_KEY")              val companyKey: Long? = null
)
