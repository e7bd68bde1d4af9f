/*
 * Declares storage access for event reports keyed by a Long id. Reads return Query objects, shaped
 * either by a caller-supplied mapper over the full column list or as EventReportDb values. Writes
 * insert a whole EventReportDb or delete one row by id or every row. Because it extends
 * Transacter, a caller can group several of these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface EventReportDbQueries : Transacter {
  /**
   * The mapper receives the columns in the same order and with the same nullability as the
   * EventReportDb constructor, so a caller can map a row to its own type without building an
   * EventReportDb first.
   */
  public fun <T : Any> selectById(id: Long, mapper: (
    id: Long,
    timestamp: String?,
    timeStampAsTicks: Long?,
    response: String?,
    request: String?,
    sendingStatus: String?,
    action: String?,
    userId: String?,
    userName: String?,
    type: String?,
    bLEMode: Boolean?,
    credentialId: String?,
    transactionId: Long?,
    status: Boolean?,
    serialNumber: String?,
    appVersion: String?,
    buildingAccessID: Long?,
    sensorId: String?,
    sensorType: String?,
    sensorName: String?,
    sensorLocationLatitude: String?,
    sensorLocationLongtitude: String?,
    stats: String?,
    rssi: String?,
    requestType: String?,
    locationLatitude: String?,
    locationLongtitude: String?,
    location: String?,
    authentication: String?,
    cardAuthentication: String?,
    encryption: String?,
    signing: String?,
    domain: String?,
    orgId: String?,
    sensorDesc: String?,
    deviceAccess: String?,
    deviceId: String?
  ) -> T): Query<T>

  public fun selectById(id: Long): Query<EventReportDb>

  public fun <T : Any> selectAll(mapper: (
    id: Long,
    timestamp: String?,
    timeStampAsTicks: Long?,
    response: String?,
    request: String?,
    sendingStatus: String?,
    action: String?,
    userId: String?,
    userName: String?,
    type: String?,
    bLEMode: Boolean?,
    credentialId: String?,
    transactionId: Long?,
    status: Boolean?,
    serialNumber: String?,
    appVersion: String?,
    buildingAccessID: Long?,
    sensorId: String?,
    sensorType: String?,
    sensorName: String?,
    sensorLocationLatitude: String?,
    sensorLocationLongtitude: String?,
    stats: String?,
    rssi: String?,
    requestType: String?,
    locationLatitude: String?,
    locationLongtitude: String?,
    location: String?,
    authentication: String?,
    cardAuthentication: String?,
    encryption: String?,
    signing: String?,
    domain: String?,
    orgId: String?,
    sensorDesc: String?,
    deviceAccess: String?,
    deviceId: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<EventReportDb>

  /**
   * Takes a complete EventReportDb, including its id.
   */
  public fun insert(eventReport: EventReportDb)

  public fun removeById(id: Long)

  public fun removeAll()
}
