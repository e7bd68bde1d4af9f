/*
 * Holds one event report as an immutable value. The Long id is its only non-null column, and every
 * other column is nullable. It also has a readable multi-line text form.
 */
package com.beldeto.swdk.database.models

/**
 * As a data class, equals, hashCode, copy and the componentN functions cover every constructor
 * property in this order, and toString is the one generated member replaced below. The property
 * order matches the mapper parameters in EventReportDbQueries, so keep both lists aligned when a
 * column is added, moved or renamed.
 */
public data class EventReportDb(
  public val id: Long,
  public val timestamp: String?,
  public val timeStampAsTicks: Long?,
  public val response: String?,
  public val request: String?,
  public val sendingStatus: String?,
  public val action: String?,
  public val userId: String?,
  public val userName: String?,
  public val type: String?,
  public val bLEMode: Boolean?,
  public val credentialId: String?,
  public val transactionId: Long?,
  public val status: Boolean?,
  public val serialNumber: String?,
  public val appVersion: String?,
  public val buildingAccessID: Long?,
  public val sensorId: String?,
  public val sensorType: String?,
  public val sensorName: String?,
  public val sensorLocationLatitude: String?,
  public val sensorLocationLongtitude: String?,
  public val stats: String?,
  public val rssi: String?,
  public val requestType: String?,
  public val locationLatitude: String?,
  public val locationLongtitude: String?,
  public val location: String?,
  public val authentication: String?,
  public val cardAuthentication: String?,
  public val encryption: String?,
  public val signing: String?,
  public val domain: String?,
  public val orgId: String?,
  public val sensorDesc: String?,
  public val deviceAccess: String?,
  public val deviceId: String?
) {
  /**
   * trimMargin strips each line up to and including its leading pipe and drops the blank first and
   * last lines. The result starts with "EventReportDb [" and ends with "]", with one "name: value"
   * pair per line, and a null column prints as the word null.
   */
  public override fun toString(): String = """
  |EventReportDb [
  |  id: $id
  |  timestamp: $timestamp
  |  timeStampAsTicks: $timeStampAsTicks
  |  response: $response
  |  request: $request
  |  sendingStatus: $sendingStatus
  |  action: $action
  |  userId: $userId
  |  userName: $userName
  |  type: $type
  |  bLEMode: $bLEMode
  |  credentialId: $credentialId
  |  transactionId: $transactionId
  |  status: $status
  |  serialNumber: $serialNumber
  |  appVersion: $appVersion
  |  buildingAccessID: $buildingAccessID
  |  sensorId: $sensorId
  |  sensorType: $sensorType
  |  sensorName: $sensorName
  |  sensorLocationLatitude: $sensorLocationLatitude
  |  sensorLocationLongtitude: $sensorLocationLongtitude
  |  stats: $stats
  |  rssi: $rssi
  |  requestType: $requestType
  |  locationLatitude: $locationLatitude
  |  locationLongtitude: $locationLongtitude
  |  location: $location
  |  authentication: $authentication
  |  cardAuthentication: $cardAuthentication
  |  encryption: $encryption
  |  signing: $signing
  |  domain: $domain
  |  orgId: $orgId
  |  sensorDesc: $sensorDesc
  |  deviceAccess: $deviceAccess
  |  deviceId: $deviceId
  |]
  """.trimMargin()
}
