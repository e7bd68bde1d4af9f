/*
 * Row keyed by a non-null id; every other column is nullable, and all of them except the Int
 * device type are held as strings.
 */
package com.beldeto.swdk.database.models

data class ReaderCommandCheckResponseDb (
  val id: String,
  val bleMacAddress: String?,
  val datas: String?,
  val deviceType: Int?,
  val originalWifiMacAddress: String?,
  val checkConfigWarnings: String?,
  val extensions: String?
) {
  /**
   * A null field prints as the text null.
   */
  override fun toString(): String = """
  |ReaderCommandCheckResponseDb [
  |  id: $id
  |  bleMacAddress: $bleMacAddress
  |  datas: $datas
  |  deviceType: $deviceType
  |  originalWifiMacAddress: $originalWifiMacAddress
  |  checkConfigWarnings: $checkConfigWarnings
  |  extensions: $extensions
  |]
  """.trimMargin()
}
