/*
 * Request body with a password, a PPSK pool key and a Wi-Fi MAC address, mapped by
 * kotlinx.serialization to upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so callers may set any subset.
 */
@Serializable

data class PpskMacAddressAddingRequest (

    @SerialName(value = "PASSWORD")
    val password: kotlin.String? = null,

    @SerialName(value = "PPSK_POOL_KEY")
    val ppskPoolKey: kotlin.Long? = null,

    @SerialName(value = "WIFI_MAC_ADDRESS")
    val wifiMacAddress: kotlin.String? = null

)
