/*
 * Holds a decoded server response with two optional fields read from upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when either key is absent from the payload.
 */
@Serializable
data class CDNCheckUpdatedResponse(
    @SerialName("CHANGE_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val changeAllowCustomerDeviceNumberAllocation: Boolean? = null,
    @SerialName("NUMBER_READER_ALLOCATED_DEVICE_NUMBER")
    val numberReaderAllocatedDeviceNumber: Int? = null,
)
