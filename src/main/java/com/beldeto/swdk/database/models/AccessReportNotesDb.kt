/*
 * Models one access report note row: a required string id with nullable text and flag columns,
 * whose equality, hashing and copy come from the data class.
 */
package com.beldeto.swdk.database.models

data class AccessReportNotesDb (
  val id: String,
  val action: String?,
  val bleStats: String?,
  val locationLatitude: String?,
  val locationLongtitude: String?,
  val readerName: String?,
  val rssi: String?,
  val requestType: String?,
  val userName: String?,
  val authentication: Boolean?,
  val cardAuthentication: Boolean?,
  val encryption: Boolean?,
  val signing: Boolean?,
  val custom: String?
) {
  /**
   * trimMargin strips everything up to each | marker, leaving one indented line per field; a null
   * value prints as null.
   */
  override fun toString(): String = """
  |AccessReportNotesDb [
  |  id: $id
  |  action: $action
  |  bleStats: $bleStats
  |  locationLatitude: $locationLatitude
  |  locationLongtitude: $locationLongtitude
  |  readerName: $readerName
  |  rssi: $rssi
  |  requestType: $requestType
  |  userName: $userName
  |  authentication: $authentication
  |  cardAuthentication: $cardAuthentication
  |  encryption: $encryption
  |  signing: $signing
  |  custom: $custom
  |]
  """.trimMargin()
}
