/*
 * Holds carton data for kotlinx.serialization, and each SerialName annotation maps a Kotlin
 * property to the upper-case JSON key written beside it.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a caller can build the model with any subset
 * of fields set.
 */
@Serializable
data class CartonInfoAddingRequestModel(
    @SerialName("CARTON_NUMBER")
    val cartonNumber: Long? = null,
    @SerialName("SENSORS")
    val sensors: Array<SensorInfoModelRequest>? = null,
    @SerialName("SHIPPING_ADDRESS")
    val shippingAddress: String? = null,
    @SerialName("SHIPPING_NOTIFICATION_EMAIL")
    val shippingNotificationEmail: Array<String>? = null,
    @SerialName("WI_FI_MAC_ADDR")
    val wiFiMacAddr: String? = null
)
