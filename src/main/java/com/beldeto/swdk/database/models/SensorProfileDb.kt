/*
 * Holds one stored sensor profile row with a non-null id and fifteen nullable columns. Because it
 * is a data class, equality and hashing compare every constructor field.
 */
package com.beldeto.swdk.database.models

data class SensorProfileDb(
  val id: String,
  val wifiProfileKey: Long?,
  val configurationTemplateKey: Long?,
  val customFieldApi: String?,
  val name: String?,
  val hardwareType: Int?,
  val sensorType: String?,
  val description: String?,
  val oneConfigData: String?,
  val shippingAddress: String?,
  val bLESelfEnrollment: String?,
  val primaryContactKey: Long?,
  val secondaryContactKey: Long?,
  val allowSelfUpdate: Boolean?,
  val createdDate: Long?,
  val deviceType: Int?
) {
  /**
   * trimMargin runs after the values are interpolated and drops the blank first and last lines, so
   * output starts at the header. A multi-line value keeps its extra lines unchanged unless one
   * begins with whitespace and a bar.
   */
  override fun toString(): String = """
  |SensorProfileDb [
  |  id: $id
  |  wifiProfileKey: $wifiProfileKey
  |  configurationTemplateKey: $configurationTemplateKey
  |  customFieldApi: $customFieldApi
  |  name: $name
  |  hardwareType: $hardwareType
  |  sensorType: $sensorType
  |  description: $description
  |  oneConfigData: $oneConfigData
  |  shippingAddress: $shippingAddress
  |  bLESelfEnrollment: $bLESelfEnrollment
  |  primaryContactKey: $primaryContactKey
  |  secondaryContactKey: $secondaryContactKey
  |  allowSelfUpdate: $allowSelfUpdate
  |  createdDate: $createdDate
  |  deviceType: $deviceType
  |]
  """.trimMargin()
}
