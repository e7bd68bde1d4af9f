/*
 * Defines a serializable request of seven optional values, each sent under the upper-case key
 * given by its SerialName annotation.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so callers can set only the fields they need; whether nulls are
 * encoded depends on the serializer's encodeDefaults setting.
 */
@Serializable
data class CDNCheckUpdatedRequest(
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation: Boolean? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long? = null,
    @SerialName("CARD_NUMBER_RANGE")
    val cardNumberRange: String? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("EXTENSION")
    val extension: String? = null,
    @SerialName("FACILITY")
    val facility: String? = null
)
