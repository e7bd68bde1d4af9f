/*
 * Holds building-system and company keys decoded by kotlinx.serialization; each field defaults to
 * null, so a missing JSON key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharedIdentitySystemResponse(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("COMPANY_KEYS")
    val companyKeys: Array<Long>? = null
)
