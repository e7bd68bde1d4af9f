/*
 * Reads, writes and deletes AccessReportDb rows through the SqlDriver and turns each result row
 * into a value the caller chooses. Both select methods take a mapper that receives the 17 columns
 * by position, with 0/1 integers decoded to booleans and one long narrowed to an Int. The
 * overloads without a mapper build AccessReportDb. Each select returns a Query tied to the
 * selectById or selectAll list, and every write then calls notifyQueries with both lists so
 * registered queries learn their data changed.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccessReportDb
import com.beldeto.swdk.database.models.AccessReportDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccessReportDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AccessReportDbQueries {
  /**
   * Holds the SelectByIdQuery instances built below; insert and both removals notify this list.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by index, so this order must match the table's column order as returned by
   * SELECT *. A NULL id column throws at the !!. Boolean columns give null for NULL, true for 1
   * and false for any other number, so a stored 2 reads as false.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    appVersion: String?,
    batteryLevel: Int?,
    bLEMode: Boolean?,
    sensorType: String?,
    buildingAccessID: Long?,
    readerID: Long?,
    serialNumber: String?,
    status: Boolean?,
    request: String?,
    response: String?,
    notesId: String?,
    infoId: String?,
    timestamp: Long?,
    transactionId: Long?,
    notificationMessageId: String?,
    errorDetails: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt(),
      cursor.getLong(3)?.let { it == 1L },
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * Builds AccessReportDb in the same argument order; the lambda names its first parameter id_ so
   * it does not shadow the id argument.
   */
  override fun selectById(id: String): Query<AccessReportDb> = selectById(id) { id_, appVersion,
      batteryLevel, bLEMode, sensorType, buildingAccessID, readerID, serialNumber, status,
      request, response, notesId, infoId, timestamp, transactionId, notificationMessageId,
      errorDetails ->
    AccessReportDb(
      id_,
      appVersion,
      batteryLevel,
      bLEMode,
      sensorType,
      buildingAccessID,
      readerID,
      serialNumber,
      status,
      request,
      response,
      notesId,
      infoId,
      timestamp,
      transactionId,
      notificationMessageId,
      errorDetails
    )
  }

  /**
   * Uses the same column decoding as selectById, but as a plain Query over the whole table tied to
   * the selectAll list. The statement has no ORDER BY, so row order is whatever SQLite returns.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    appVersion: String?,
    batteryLevel: Int?,
    bLEMode: Boolean?,
    sensorType: String?,
    buildingAccessID: Long?,
    readerID: Long?,
    serialNumber: String?,
    status: Boolean?,
    request: String?,
    response: String?,
    notesId: String?,
    infoId: String?,
    timestamp: Long?,
    transactionId: Long?,
    notificationMessageId: String?,
    errorDetails: String?
  ) -> T): Query<T> = Query(1_525_440_337, selectAll, driver, "AccessReportDb.sq", "selectAll",
      "SELECT * FROM AccessReportDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt(),
      cursor.getLong(3)?.let { it == 1L },
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  override fun selectAll(): Query<AccessReportDb> = selectAll { id, appVersion, batteryLevel,
      bLEMode, sensorType, buildingAccessID, readerID, serialNumber, status,
      request, response, notesId, infoId, timestamp, transactionId, notificationMessageId,
      errorDetails ->
    AccessReportDb(
      id,
      appVersion,
      batteryLevel,
      bLEMode,
      sensorType,
      buildingAccessID,
      readerID,
      serialNumber,
      status,
      request,
      response,
      notesId,
      infoId,
      timestamp,
      transactionId,
      notificationMessageId,
      errorDetails
    )
  }

  override fun removeById(id: String) {
    // The id is bound at parameter 1. A missing id deletes nothing, yet the notify below still
    // runs.
    driver.execute(-1_496_388_694, """
        |DELETE FROM AccessReportDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Both lists are notified because a deletion can change single-row results and the full
    // listing alike.
    notifyQueries(-1_496_388_694) { database.accessReportDbQueries.selectById + database.accessReportDbQueries.selectAll }
  }

  override fun removeAll() {
    driver.execute(228_822_729, """DELETE FROM AccessReportDb""", 0)
    notifyQueries(228_822_729) { database.accessReportDbQueries.selectById + database.accessReportDbQueries.selectAll }
  }

  override fun insert(db: AccessReportDb) {
    // VALUES names no columns, so the 17 bindings must follow the table's column order. OR REPLACE
    // makes a row that breaks a uniqueness constraint replace the existing one instead of failing.
    driver.execute(-2_090_368_531, """
        |INSERT OR REPLACE INTO AccessReportDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
          bindString(1, db.id)
          bindString(2, db.appVersion)
          bindLong(3, db.batteryLevel?.toLong())
          // Booleans are stored as 1 or 0, which the == 1L checks in the selects read back; null
          // binds NULL.
          bindLong(4, db.bLEMode?.let { if (it) 1L else 0L })
          bindString(5, db.sensorType)
          bindLong(6, db.buildingAccessID)
          bindLong(7, db.readerID)
          bindString(8, db.serialNumber)
          bindLong(9, db.status?.let { if (it) 1L else 0L })
          bindString(10, db.request)
          bindString(11, db.response)
          bindString(12, db.notesId)
          bindString(13, db.infoId)
          bindLong(14, db.timestamp)
          bindLong(15, db.transactionId)
          bindString(16, db.notificationMessageId)
          bindString(17, db.errorDetails)
        }
    notifyQueries(-2_090_368_531) { database.accessReportDbQueries.selectById + database.accessReportDbQueries.selectAll }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Called on every execution and binds the id captured when selectById built this query.
     */
    override fun execute(): SqlCursor = driver.executeQuery(44_051_490, """
    |SELECT *
    |FROM AccessReportDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "AccessReportDb.sq:selectById"
  }
}
