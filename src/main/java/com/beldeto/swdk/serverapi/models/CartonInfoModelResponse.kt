/*
 * Holds one carton record decoded by kotlinx.serialization from input whose keys are the
 * upper-case names in @SerialName, with two nested enums for its status fields. Every property is
 * nullable and defaults to null, so a key absent from the input leaves that field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the two Array properties by reference, so copies with
 * equal sensors or emails are unequal.
 */
@Serializable
data class CartonInfoModelResponse(
	@SerialName("CARTON_INFORMATION_KEY")
	val cartonInformationKey: Long? = null,

	@SerialName("CARTON_NUMBER")
	val cartonNumber: Long? = null,

	@SerialName("NUMBER_OF_READERS")
	val numberOfReaders: Long? = null,

	@SerialName("PRODUCTION_DATE")
	val productionDate: Long? = null,

	@SerialName("SENSORS")
	val sensors: Array<SensorInfoModel>? = null,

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
		Deactivated("DEACTIVATED");
	}

	@Serializable
	enum class TrackingStatus(val value: String) {
		@SerialName("DELIVERED")
		Delivered("DELIVERED"),

		@SerialName("LABEL_CREATED")
		LabelCreated("LABEL_CREATED"),

		@SerialName("OUT_FOR_DELIVERY")
		OutForDelivery("OUT_FOR_DELIVERY"),

		@SerialName("SHIPPED")
		Shipped("SHIPPED");
	}
}
