/*
 * Row model for one carton: only id is required, and the number and date fields are nullable Long
 * values. As a data class, its equals, hashCode and copy use all ten constructor fields.
 */
package com.beldeto.swdk.database.models

data class CartonInformationDb(
    val id: String,
    val cartonNumber: Long?,
    val numberOfReaders: Long?,
    val productionDate: Long?,
    val sensorActivationStatus: String?,
    val shippingAddress: String?,
    val shippingNotificationEmail: String?,
    val trackingNumber: String?,
    val trackingStatus: String?,
    val trackingUrl: String?
) {
    /**
     * A null field prints as the word null instead of being left out, so every field keeps its own
     * line.
     */
    override fun toString(): String = """
  |CartonInformationDb [
  |  id: $id
  |  cartonNumber: $cartonNumber
  |  numberOfReaders: $numberOfReaders
  |  productionDate: $productionDate
  |  sensorActivationStatus: $sensorActivationStatus
  |  shippingAddress: $shippingAddress
  |  shippingNotificationEmail: $shippingNotificationEmail
  |  trackingNumber: $trackingNumber
  |  trackingStatus: $trackingStatus
  |  trackingUrl: $trackingUrl
  |]
  """.trimMargin()
}
