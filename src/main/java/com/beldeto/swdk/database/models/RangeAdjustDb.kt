/*
 * Row keyed by a non-null id; every other column may be null.
 */
package com.beldeto.swdk.database.models

data class RangeAdjustDb (
  val id: String,
  val chipType: Int?,
  val model: String?,
  val name: String?,
  val rssi_1: String?,
  val rssi_2: String?,
  val rssi_3: String?
) {
  /**
   * trimMargin drops indentation up to each pipe, and a null field prints as the text null.
   */
  override fun toString(): String = """
  |RangeAdjustDb [
  |  id: $id
  |  chipType: $chipType
  |  model: $model
  |  name: $name
  |  rssi_1: $rssi_1
  |  rssi_2: $rssi_2
  |  rssi_3: $rssi_3
  |]
  """.trimMargin()
}
