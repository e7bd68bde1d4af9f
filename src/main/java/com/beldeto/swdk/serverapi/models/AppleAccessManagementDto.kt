/*
 * Holds a serializable payload with a TCI model, several numeric keys and an array of KeyDto
 * entries.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable and defaults to null, so a JSON object missing any of these keys still
 * decodes, with that property left null.
 */
@Serializable
public data class AppleAccessManagementDto(
    @SerialName("APPLE_ACCESS_TCI") public val appleAccessTci: TciModel? = null,
    @SerialName("BUILDING_SYSTEM_KEY") public val buildingSystemKey: Long? = null,
    @SerialName("DESFIRE_PROFILE_KEY") public val desfireProfileKey: Long? = null,
    @SerialName("GMAK_KEYS") public val gmakKeys: Array<KeyDto>? = null,
    @SerialName("APPLE_ACCESS_MANAGEMENT_KEY") public val appleAccessManagementKey: Long? = null,
    @SerialName("COMPANY_KEY") public val companyKey: Long? = null,)
