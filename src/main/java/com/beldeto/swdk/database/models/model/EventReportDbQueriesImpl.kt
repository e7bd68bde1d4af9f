/*
 * Stores, deletes and reads EventReportDb rows of 37 columns through a SqlDriver, and tells live
 * queries when rows change. insert, removeAll and removeById each run one statement and then
 * notify the selectById and selectAll listener lists. This lets any Query built here that has
 * listeners re-run. The readers map each cursor row column by column to a mapper, turning the two
 * 1/0 columns back into Boolean?. The no-mapper overloads build EventReportDb from the same
 * values.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.database.models.EventReportDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class EventReportDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), EventReportDbQueries {
  /**
   * Holds the selectById queries that currently have listeners. Because the list is copy-on-write,
   * notifyQueries can iterate over it while listeners register or unregister.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the listening selectAll queries. It is notified together with selectById on every write,
   * since any write may change both results.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(EventReportDb: EventReportDb) {
    // The statement declares 37 parameters and binds 37 values, one per placeholder. VALUES lists
    // no column names, so the bind order must match the table's column order exactly. Moving a
    // column shifts every later value into the wrong field without any error.
    driver.execute(-1816922301, """
    |INSERT OR REPLACE INTO EventReportDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 37) {
      bindLong(1, EventReportDb.id)
      bindString(2, EventReportDb.timestamp)
      bindLong(3, EventReportDb.timeStampAsTicks)
      bindString(4, EventReportDb.response)
      bindString(5, EventReportDb.request)
      bindString(6, EventReportDb.sendingStatus)
      bindString(7, EventReportDb.action)
      bindString(8, EventReportDb.userId)
      bindString(9, EventReportDb.userName)
      bindString(10, EventReportDb.type)
      // The nullable Boolean is stored as 1 for true and 0 for false, and null stays SQL NULL.
      // status at 14 is encoded the same way.
      bindLong(11, EventReportDb.bLEMode?.let { if (it) 1L else 0L })
      bindString(12, EventReportDb.credentialId)
      bindLong(13, EventReportDb.transactionId)
      bindLong(14, EventReportDb.status?.let { if (it) 1L else 0L })
      bindString(15, EventReportDb.serialNumber)
      bindString(16, EventReportDb.appVersion)
      bindLong(17, EventReportDb.buildingAccessID)
      bindString(18, EventReportDb.sensorId)
      bindString(19, EventReportDb.sensorType)
      bindString(20, EventReportDb.sensorName)
      bindString(21, EventReportDb.sensorLocationLatitude)
      bindString(22, EventReportDb.sensorLocationLongtitude)
      bindString(23, EventReportDb.stats)
      bindString(24, EventReportDb.rssi)
      bindString(25, EventReportDb.requestType)
      bindString(26, EventReportDb.locationLatitude)
      bindString(27, EventReportDb.locationLongtitude)
      bindString(28, EventReportDb.location)
      bindString(29, EventReportDb.authentication)
      bindString(30, EventReportDb.cardAuthentication)
      bindString(31, EventReportDb.encryption)
      bindString(32, EventReportDb.signing)
      bindString(33, EventReportDb.domain)
      bindString(34, EventReportDb.orgId)
      bindString(35, EventReportDb.sensorDesc)
      bindString(36, EventReportDb.deviceAccess)
      bindString(37, EventReportDb.deviceId)
    }
    // notifyQueries runs after the statement has executed. If the insert throws, it is never
    // reached and no listener is told about a change.
    notifyQueries(-1816922301) { database.eventReportDbQueries.selectById + database.eventReportDbQueries.selectAll }
  }

  public override fun removeAll() {
    // Takes zero parameters and deletes every row. Listeners are notified even when nothing was
    // removed.
    driver.execute(-1087499853, """DELETE FROM EventReportDb""", 0)
    notifyQueries(-1087499853) { database.eventReportDbQueries.selectById + database.eventReportDbQueries.selectAll }
  }

  public override fun removeById(id: Long) {
    // If no row has this id, nothing is deleted, but both lists are still notified.
    driver.execute(647284224, """
    |DELETE FROM EventReportDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(1, id)
    }
    notifyQueries(647284224) { database.eventReportDbQueries.selectById + database.eventReportDbQueries.selectAll }
  }

  /**
   * Passes the EventReportDb constructor as the mapper, so one object is built per row with fields
   * in the same order as the columns.
   */
  public override fun selectAll(): Query<EventReportDb> = selectAll { id, timestamp, timeStampAsTicks,
      response, request, sendingStatus, action, userId, userName, type, bLEMode, credentialId,
      transactionId, status, serialNumber, appVersion, buildingAccessID, sensorId, sensorType,
      sensorName, sensorLocationLatitude, sensorLocationLongtitude, stats, rssi, requestType,
      locationLatitude, locationLongtitude, location, authentication, cardAuthentication, encryption,
      signing, domain, orgId, sensorDesc, deviceAccess, deviceId ->
    EventReportDb(
      id,
      timestamp,
      timeStampAsTicks,
      response,
      request,
      sendingStatus,
      action,
      userId,
      userName,
      type,
      bLEMode,
      credentialId,
      transactionId,
      status,
      serialNumber,
      appVersion,
      buildingAccessID,
      sensorId,
      sensorType,
      sensorName,
      sensorLocationLatitude,
      sensorLocationLongtitude,
      stats,
      rssi,
      requestType,
      locationLatitude,
      locationLongtitude,
      location,
      authentication,
      cardAuthentication,
      encryption,
      signing,
      domain,
      orgId,
      sensorDesc,
      deviceAccess,
      deviceId
    )
  }

  /**
   * Reads columns 0 to 36, one below each bind index: transactionId, bound at 13, comes from
   * column 12. Column 0 is asserted non-null, and a null id throws NullPointerException. Columns
   * 10 and 13 map to Boolean? by testing for exactly 1L, so a stored 1 gives true, 0 or any other
   * number gives false, and NULL stays null.
   */
  public override fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T> = Query(209117755, selectAll, driver, "EventReportDb.sq", "selectAll",
      "SELECT * FROM EventReportDb") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getString(11),
      cursor.getLong(12),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36)
    )
  }

  /**
   * Same row mapping as selectAll. The lambda parameter is named id_ so it does not shadow the id
   * argument used in the WHERE clause.
   */
  public override fun selectById(id: Long): Query<EventReportDb> = selectById(id) { id_, timestamp,
      timeStampAsTicks, response, request, sendingStatus, action, userId, userName, type, bLEMode,
      credentialId, transactionId, status, serialNumber, appVersion, buildingAccessID, sensorId,
      sensorType, sensorName, sensorLocationLatitude, sensorLocationLongtitude, stats, rssi,
      requestType, locationLatitude, locationLongtitude, location, authentication,
      cardAuthentication, encryption, signing, domain, orgId, sensorDesc, deviceAccess, deviceId ->
    EventReportDb(
      id_,
      timestamp,
      timeStampAsTicks,
      response,
      request,
      sendingStatus,
      action,
      userId,
      userName,
      type,
      bLEMode,
      credentialId,
      transactionId,
      status,
      serialNumber,
      appVersion,
      buildingAccessID,
      sensorId,
      sensorType,
      sensorName,
      sensorLocationLatitude,
      sensorLocationLongtitude,
      stats,
      rssi,
      requestType,
      locationLatitude,
      locationLongtitude,
      location,
      authentication,
      cardAuthentication,
      encryption,
      signing,
      domain,
      orgId,
      sensorDesc,
      deviceAccess,
      deviceId
    )
  }

  /**
   * Wraps the mapper in a SelectByIdQuery for this id. No SQL runs until the returned Query is
   * executed. A missing id yields no rows.
   */
  public override fun <T : Any> selectById(id: Long, mapper: (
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
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { it == 1L },
      cursor.getString(11),
      cursor.getLong(12),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36)
    )
  }

  /**
   * Registers in the selectById list passed to Query, so notifications from the three write
   * methods reach it. It keeps its id for each re-execution.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Binds the id at parameter 1 every time it executes. Re-running after a notification
     * therefore reads the current row for that id, or none once it has been removed.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-2107242888, """
    |SELECT *
    |FROM EventReportDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(1, id)
    }

    /**
     * Returns a fixed label naming the source file and query. The bound id is not part of it.
     */
    override fun toString(): String = "EventReportDb.sq:selectById"
  }
}
