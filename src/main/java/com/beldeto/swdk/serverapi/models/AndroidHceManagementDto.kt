/*
 * Holds three optional numeric keys and an optional KeyDto array, each mapped by SerialName to an
 * uppercase wire field name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when any of these fields is absent from
 * the input.
 */
@Serializable
data class AndroidHceManagementDto(
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("ANDROID_HCE_MANAGEMENT_KEY") val androidHceManagementKey: Long? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("GMAK_KEYS") val gmakKeys: Array<KeyDto>? = null,
)
