/*
 * Handles the AccessReportNotesDb table: insert writes one row, removeById and removeAll delete
 * rows, and selectById returns a Query for a single id. The mapper overload reads the 14 columns
 * by position, keeps text columns as strings and turns the four 0/1 flag columns into nullable
 * booleans. The other overload packs the values into AccessReportNotesDb. Every write notifies the
 * selectById list so queries registered there are told to refresh.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccessReportNotesDb
import com.beldeto.swdk.database.models.AccessReportNotesDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccessReportNotesDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AccessReportNotesDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns 9 to 12 are the flags: NULL gives null, 1 gives true and any other number gives false,
   * so a stored 0 reads back as false. Location and rssi stay strings and are not parsed as
   * numbers. A NULL id column throws at the !!.
   */
  override fun <T : Any> selectById(
    id: String,
    mapper: (
      id: String,
      action: String?,
      bleStats: String?,
      locationLatitude: String?,
      locationLongtitude: String?,
      readerName: String?,
      rssi: String?,
      requestType: String?,
      userName: String?,
      authentication: Boolean?,
      cardAuthentication: Boolean?,
      encryption: Boolean?,
      signing: Boolean?,
      custom: String?
    ) -> T
  ): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10)?.let { it == 1L },
      cursor.getLong(11)?.let { it == 1L },
      cursor.getLong(12)?.let { it == 1L },
      cursor.getString(13)
    )
  }

  /**
   * Packs the 14 decoded values into AccessReportNotesDb in the same order; id_ avoids clashing
   * with the id parameter.
   */
  override fun selectById(id: String): Query<AccessReportNotesDb> = selectById(id) { id_, action,
      bleStats, locationLatitude, locationLongtitude, readerName, rssi, requestType, userName,
      authentication, cardAuthentication, encryption, signing, custom ->
    AccessReportNotesDb(
      id_,
      action,
      bleStats,
      locationLatitude,
      locationLongtitude,
      readerName,
      rssi,
      requestType,
      userName,
      authentication,
      cardAuthentication,
      encryption,
      signing,
      custom
    )
  }

  override fun insert(db: AccessReportNotesDb) {
    // Fourteen placeholders with no column list, so the binds must follow the table's column
    // order. Reordering either the table or these binds silently moves values into the wrong
    // columns. OR REPLACE overwrites a conflicting row.
    driver.execute(1_384_101_950, """
        |INSERT OR REPLACE INTO AccessReportNotesDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(1, db.id)
          bindString(2, db.action)
          bindString(3, db.bleStats)
          bindString(4, db.locationLatitude)
          bindString(5, db.locationLongtitude)
          bindString(6, db.readerName)
          bindString(7, db.rssi)
          bindString(8, db.requestType)
          bindString(9, db.userName)
          // Flags bind as 1 or 0, the form the selectById decoder expects; null binds NULL.
          bindLong(10, db.authentication?.let { if (it) 1L else 0L })
          bindLong(11, db.cardAuthentication?.let { if (it) 1L else 0L })
          bindLong(12, db.encryption?.let { if (it) 1L else 0L })
          bindLong(13, db.signing?.let { if (it) 1L else 0L })
          bindString(14, db.custom)
        }
    notifyQueries(1_384_101_950) { database.accessReportNotesDbQueries.selectById }
  }

  override fun removeById(id: String) {
    driver.execute(659_657_083, """
        |DELETE FROM AccessReportNotesDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Notifies even when no row had this id, so registered queries may re-run without any change.
    notifyQueries(659_657_083) { database.accessReportNotesDbQueries.selectById }
  }

  override fun removeAll() {
    driver.execute(-532_911_400, """DELETE FROM AccessReportNotesDb""", 0)
    // A full-table delete also changes every single-id result, so the same list is notified.
    notifyQueries(-532_911_400) { database.accessReportNotesDbQueries.selectById }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Every execution binds the captured id, so a re-run after a notify sees the current row or
     * none.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-2_094_870_029, """
    |SELECT *
    |FROM AccessReportNotesDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "AccessReportNotesDb.sq:selectById"
  }
}
