package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Card system details returned by the server.
 */
@Serializable
data class CardSystemResponseDto (
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey : Long? = null,
    @SerialName("CARD_NUMBER_ALLOCATION")
    val cardNumberAllocation : String? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey : Long? = null,
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation : Boolean? = null,
)
