/*
 * Holds an identity-system record that kotlinx.serialization maps to and from an object keyed by
 * the upper-snake-case names given in SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any key missing from the input decodes as null instead of
 * failing.
 */
@Serializable
data class IdentitySystemDto(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("SDK_CONFIG")
    val sdkConfig: Array<SWDKConfigInfoDto>? = null,
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation: Boolean? = null,
    @SerialName("DOMAIN")
    val domain: String? = null
)
