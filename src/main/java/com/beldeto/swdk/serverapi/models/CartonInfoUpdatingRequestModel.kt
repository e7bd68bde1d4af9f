/*
 * Describes the JSON body of a carton update request for kotlinx.serialization, mapping each
 * property to an upper-case key. Every field defaults to null, so a caller can build a request
 * that sets only the fields it needs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartonInfoUpdatingRequestModel(
    @SerialName("CARTON_INFORMATION_KEY")
    val cartonInformationKey: Long? = null,

    @SerialName("CARTON_NUMBER")
    val cartonNumber: Long? = null,

    @SerialName("PRODUCTION_DATE")
    val productionDate: Long? = null,

    @SerialName("SENSORS")
    val sensors: Array<SensorInfoModelRequest>? = null,

    @SerialName("SENSOR_ACTIVATION_STATUS")
    val sensorActivationStatus: SensorActivationStatus? = null,

    @SerialName("SHIPPING_ADDRESS")
    val shippingAddress: String? = null,

    @SerialName("SHIPPING_NOTIFICATION_EMAIL")
    val shippingNotificationEmail: Array<String>? = null,

    @SerialName("TRACKING_NUMBER")
    val trackingNumber: String? = null,

    @SerialName("TRACKING_STATUS")
    val trackingStatus: TrackingStatus? = null,

    @SerialName("TRACKING_URL")
    val trackingUrl: String? = null
) {
    @Serializable
    enum class SensorActivationStatus(val value: String) {
        @SerialName("ACTIVATE")
        Activate("ACTIVATE"),

        @SerialName("DEACTIVATED")
        Deactivated("DEACTIVATED")
    }

    /**
     * Decoding a tracking status outside these four names fails in the enum serializer.
     */
    @Serializable
    enum class TrackingStatus(val value: String) {
        @SerialName("DELIVERED")
        Delivered("DELIVERED"),

        @SerialName("LABEL_CREATED")
        LabelCreated("LABEL_CREATED"),

        @SerialName("OUT_FOR_DELIVERY")
        OutForDelivery("OUT_FOR_DELIVERY"),

        @SerialName("SHIPPED")
        Shipped("SHIPPED")
    }
}
