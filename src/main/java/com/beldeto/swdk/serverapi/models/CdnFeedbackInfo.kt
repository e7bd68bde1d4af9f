/*
 * Carries one JSON record in either direction, with every field optional and mapped to an
 * upper-case key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serializer uses the SerialName keys, and any missing key decodes to null through its
 * default.
 */
@Serializable
data class CdnFeedbackInfo(
    @SerialName("CREDENTIAL_NUMBER") val credentialNumber: Long? = null,
    @SerialName("CUSTOMER_DEVICE_WIEGAND_NUMBER") val customerDeviceWiegandNumber: String? = null,
    @SerialName("REQUEST_TYPE") val requestType: String? = null,
    @SerialName("WEIGAND") val weigand: String? = null,
    @SerialName("WEIGAND_DATA") val weigandData: WeigandFieldDto? = null
)
